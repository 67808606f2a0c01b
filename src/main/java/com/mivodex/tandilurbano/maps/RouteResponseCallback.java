package com.mivodex.tandilurbano.maps;

import android.graphics.Color;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.mivodex.tandilurbano.R;
import com.mivodex.tandilurbano.model.Place;
import com.mivodex.tandilurbano.utils.MapHelper;

import java.util.List;

/**
 * Handles each periodic route reply and redraws shapes and stops.
 */
class RouteResponseCallback extends AjaxCallback<String> {
	
	final RouteMapFragment fragment;
	
	RouteResponseCallback(RouteMapFragment mapFragment) {
		super();
		this.fragment = mapFragment;
	}
	
	 /**
	  * Ignored when no line is selected or the user has left the section. A null body shows a
	  * toast and keeps the old overlays. Otherwise the overlays are cleared first, so each refresh
	  * replaces rather than stacks. The text before "]]" needs at least two "]"-parts, else no
	  * route line is drawn. The first part loses 4 characters and later parts lose 2, so
	  * "XXXXabc],[def]]" draws "abc" and "def".
	  */
	 public void handleResponse(String url, String body, AjaxStatus status){
	    	List<Place> places;
	    	if (fragment.isAdded() && fragment.selectedLine != null && fragment.selectedLine.length() > 0) {
		    	if (body != null) {
			        fragment.clearRouteOverlays();
			        places = MapHelper.parseMarkers(fragment.context, body, fragment.preferences.getString("theme_iconos", "_pano"));
			        // Route shapes come before "]]", one per "]"-separated part
			        try {
				        String[] zone = body.split("]]");
				        String shape = zone[0].split("]")[0].substring(4);
				        fragment.drawRouteLine(shape, Color.argb(100, 255, 0, 0));
				        shape = zone[0].split("]")[1].substring(2);
				        fragment.drawRouteLine(shape, Color.argb(100, 0, 0, 255));
				        if (zone[0].split("]").length == 3) {
					        shape = zone[0].split("]")[2].substring(2);
					        fragment.drawRouteLine(shape, Color.argb(100, 0, 100, 0));
					    }
			        } catch (IndexOutOfBoundsException e) {
			        	e.printStackTrace();
			        }
			        fragment.drawStops(places);
		        } else { 
		        	Toast.makeText(fragment.b(), R.string.time_out, Toast.LENGTH_LONG).show();
		        }
        	}
	 }
	
	@Override	
	public void callback(String url, String body, AjaxStatus status) {
		handleResponse(url, body, status);
	 }
}
