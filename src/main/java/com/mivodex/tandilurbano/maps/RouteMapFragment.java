/*
 * Shows a map for picking a bus line and following its route. The list navigation built in
 * setupActionBar feeds RouteSpinnerListener, which sets selectedLine through LINE_CODES, draws the
 * stored shapes with drawRoutes and starts RouteRefreshTask. That task calls requestRoute every 10
 * seconds, and RouteResponseCallback redraws through clearRouteOverlays, drawRouteLine and
 * drawStops. Three overlays are owned here: routeLineOverlay for polylines, routeOverlay for stop
 * markers and stopOverlay for the user's position. The view is built once and reused. The l, m and
 * n overrides clear the route overlays and empty MainActivity.handler, which ends the refresh
 * loop.
 */
package com.mivodex.tandilurbano.maps;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.mivodex.tandilurbano.MainActivity;
import com.mivodex.tandilurbano.R;
import com.mivodex.tandilurbano.model.Place;
import com.mivodex.tandilurbano.utils.CustomTextView;
import com.mivodex.tandilurbano.utils.MapHelper;
import com.mivodex.tandilurbano.utils.Preferences;
import com.mivodex.tandilurbano.utils.TypefaceSpan;
import com.mivodex.tandilurbano.utils.bubble.BubbleOverlay;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

public class RouteMapFragment extends BaseFragment implements SectionProvider {
	/**
	 * Filled from the lineas array in setupActionBar. RouteSpinnerListener indexes it by list
	 * position and looks the name up in LINE_CODES.
	 */
	String[] lineNames;
	Context context;
	
	private AQuery query;
	
	/**
	 * Maps display names to the codes sent as parameter r by requestRoute. A name with no entry
	 * leaves selectedLine null, so the listener clears the map and stops refreshing.
	 */
	final static HashMap<String, String> LINE_CODES = new HashMap<String, String>();
	static {
		LINE_CODES.put("Línea 500", "3_500");
		LINE_CODES.put("Línea 501", "4_501");
		LINE_CODES.put("Línea 502", "5_502");
		LINE_CODES.put("Línea 503", "6_503");
		LINE_CODES.put("Línea 504", "7_504");
		LINE_CODES.put("Línea 505", "8_505");
	}
	 	
	MapView mapView;
    Preferences preferences;
    private org.osmdroid.bonuspack.b.c routeOverlay;
    /**
     * Static and replaced on each first view build. Every marker made in drawStops is given this
     * same instance.
     */
    private static BubbleOverlay bubble = null;
    org.osmdroid.views.a_2 mapController;
    private ImageButton gpsButton;
    private ImageButton zoomInButton;
    private ImageButton zoomOutButton;
    /**
     * Holds at most one position marker, since every add is preceded by a clear.
     */
    org.osmdroid.bonuspack.b.c stopOverlay = null;
    private org.osmdroid.bonuspack.b.c routeLineOverlay = null;
    /**
     * Saved by clearRouteOverlays and read by drawStops to pick the matching new marker. Null
     * means there is nothing to restore.
     */
    private String lastStop = null;
    /**
     * List position passed back to the action bar each time setupActionBar runs.
     */
    int selectedIndex = 0;
    private boolean pendingFlag = false;
    private ProgressBar progressBar;
    
    CustomTextView instructionsView = null;
    /**
     * Code from LINE_CODES, or null when the chosen name has none. RouteRefreshTask and
     * RouteResponseCallback both read it.
     */
    String selectedLine;
	private org.osmdroid.bonuspack.b.j locationOverlay = null;
	private GeoPoint lastPoint = null;
	private Double lastLatitude = null;
	private Double lastLongitude = null;
	private MediaPlayer mediaPlayer = null;
	/**
	 * Cached, so the map, controller and overlays are built only once per fragment instance.
	 */
	private View rootView = null;
	
	public RouteMapFragment() { }
	
	public RouteMapFragment(int index) {
		super();
		sectionId = index;
	}
	
	/**
	 * Empties routeOverlay and routeLineOverlay but leaves the position marker in stopOverlay.
	 * Both overlays must exist, so the view must already be built. lastStop ends non-null only if
	 * the first marker's balloon passes d() and its item text has a bracketPattern match; c() is
	 * then called on that balloon.
	 */
	final void clearRouteOverlays() {
		lastStop = null;
		if (routeOverlay.a().size() > 0) {
			// Remember the stop whose bubble is open so it can be reopened after redrawing
			@SuppressWarnings("deprecation")
			org.osmdroid.bonuspack.b.d balloonOverlay = ((org.osmdroid.bonuspack.b.e)routeOverlay.a().get(0)).h();
			if (balloonOverlay.d()){
				Matcher m = MapHelper.bracketPattern.matcher(((BubbleOverlay)balloonOverlay).getItem().f());
				if (m.find()) {
					lastStop = m.group(0);
				} else {
					lastStop = null;
				}
				balloonOverlay.c();
			} else {
				lastStop = null;
			}
		}

		routeOverlay.a().clear();
		routeLineOverlay.a().clear();
	}
	
	/**
	 * Draws nothing unless location is enabled and a last location is known, but the map is always
	 * redrawn. The update listener is kept in MainActivity.tracker; one bound to another map is
	 * stopped and replaced by one for this map.
	 */
	final void centerOnCurrentLocation() {
    	GeoPoint geoPoint = null;
        if (MapHelper.isLocationEnabled(b())) {
        	if (MainActivity.lastLocation != null) {
        		geoPoint = new GeoPoint(MainActivity.lastLocation.getLatitude(), MainActivity.lastLocation.getLongitude());
        	} else {
        		Toast.makeText(b(), R.string.esperandopos, Toast.LENGTH_LONG).show();
        	}
            if (!(MainActivity.tracker instanceof LocationUpdateListener) || ((LocationUpdateListener) MainActivity.tracker).fragment != this) {
            	if (MainActivity.tracker != null) MainActivity.tracker.stopListening();
            	MainActivity.tracker = new LocationUpdateListener(this, b());
            }
		}
        if (geoPoint != null) {
	        // Repeats the steps of LocationUpdateListener.onLocationFound, so the last known fix
	        // appears without waiting for a new update.
	        stopOverlay.a().clear();
	        stopOverlay.a(MapHelper.createPositionMarker(geoPoint, mapView, ""));
	        reverseGeocode(geoPoint);
	        if (preferences.getBoolean("mover_mapa")) {
	        	mapView.getController().a(geoPoint);
	        }
        }
        mapView.invalidate();
	}
	
	/**
	 * Adds one polyline built by MapHelper.buildPolyline. Lines pile up until clearRouteOverlays
	 * empties routeLineOverlay.
	 */
	void drawRouteLine(String shape, int color) {
		routeLineOverlay.a(MapHelper.buildPolyline(b(), shape, color, 6));
	}
	
	/**
	 * Adds one marker per place to routeOverlay, with the place label and with getIndex() passed
	 * to getDrawable. An empty list adds nothing and shows the durmiendo toast. The map is redrawn
	 * either way.
	 */
	void drawStops(List<Place> places) {
        if (places.size() > 0) {
        	@SuppressWarnings("deprecation")
			Matcher m;
            for(Place place : places) {
            	org.osmdroid.bonuspack.b.e marker = new org.osmdroid.bonuspack.b.e(mapView);
            	marker.a(b(R.string.app_name));
            	marker.b(place.getLabel());
            	marker.a(bubble);
                GeoPoint p = new GeoPoint(place.getLatitude(), place.getLongitude());
                marker.a(p);
                marker.a(c().getDrawable(place.getIndex()));
                marker.a(0.5f, 1.0f);
                routeOverlay.a(marker);
                // marker.c() is called on the stop whose first bracketPattern match equals
                // lastStop, pairing with the saving step in clearRouteOverlays.
                if (lastStop != null) {
                	m = MapHelper.bracketPattern.matcher(marker.f());
                	if (m.find()) {
                		if (m.group(0).equals(lastStop)) {
                			marker.c();
                		}
                	}
                }
            }
        } else {
    		Toast.makeText(b(), R.string.durmiendo, Toast.LENGTH_LONG).show();
        }
        mapView.invalidate();
	}
	
	/**
	 * Sends r=line and t=0 with MapHelper.defaultHeaders and a 7500 ms timeout, showing
	 * progressBar during the call. RouteResponseCallback handles the reply. Offline, it only shows
	 * a toast; a null or empty line sends nothing and shows no message.
	 */
	void requestRoute(String line) {
		if (MapHelper.isNetworkAvailable(b())) {
			if (line != null && line.length() > 0) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("r", line);
				params.put("t", "0");
				AjaxCallback<String> cb = new RouteResponseCallback(this).url("http://www.gpssumo.com/ajax/ebus_dev/get/").type(String.class).timeout(7500);
				for (Map.Entry<String, String> header : MapHelper.defaultHeaders().entrySet()) cb.header(header.getKey(), header.getValue());
				cb.params(params);
				query.progress(this.progressBar).ajax(cb);
			}
		} else {
			Toast.makeText(b(), R.string.no_conexion, Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public String getTitle() {
		return "Recorridos";
	}
	
	/**
	 * Runs on every k() call, so a changed theme_mapa preference takes effect, with humanidad as
	 * the default key. Each call installs list navigation with a new RouteSpinnerListener. When
	 * actionBar is null, only the tile source and lineNames are set.
	 */
	public void setupActionBar() {
		mapView.setTileSource(MapHelper.tileSources.get(preferences.getString("theme_mapa", "humanidad")));
		lineNames = c().getStringArray(R.array.lineas);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(b(), R.layout.action_bar_spinner, lineNames);
		adapter.setDropDownViewResource(R.layout.action_bar_spinner_dropdown);
		RouteSpinnerListener listener = new RouteSpinnerListener(this);
		android.support.v7.app.a_2 actionBar = ((android.support.v7.app.g) b()).g();
		if (actionBar != null) {
			actionBar.b(ActionBar.NAVIGATION_MODE_LIST);
			actionBar.a(adapter, listener);
			subtitle = new SpannableString(a(R.string.subtitulo_recorridos));
		    subtitle.setSpan(new TypefaceSpan(b(), "RobotoCondensed-Regular.ttf"), 0, subtitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		    actionBar.b(subtitle);
		    actionBar.a(selectedIndex);
		}
	}
	
	/**
	 * Entries are split on "]": the first part drops 1 leading character and later parts drop 2.
	 * So "[abc],[def]" splits into "[abc" and ",[def", drawing "abc" in red and "def" in blue; a
	 * third part is drawn green. Any failure is printed and skips the remaining parts, including a
	 * missing entry for selectedLine.
	 */
	public void drawRoutes() {
		try {
			String[] zone = MapHelper.zoneShapes.get(selectedLine).split("]");
			String shape = zone[0].substring(1);
			drawRouteLine(shape, Color.argb(100, 255, 0, 0));
			shape = zone[1].substring(2);
			drawRouteLine(shape, Color.argb(100, 0, 0, 255));
			if (zone.length == 3) {
				shape = zone[2].substring(2);
				drawRouteLine(shape, Color.argb(100, 0, 100, 0));
			}
			mapView.invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only the first call builds the view; later calls return the cached rootView with its map and
	 * overlays intact. preferences must already be set by c(Bundle).
	 */
	@SuppressWarnings("deprecation")
    @Override 
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
	        rootView = inflater.inflate(R.layout.urbana_mapa, container, false);
	        instructionsView = (CustomTextView)rootView.findViewById(R.id.instrucciones);
	        if (instructionsView != null) {
		        if(preferences.getBoolean("no_mostrar_tips")) {
		        	instructionsView.setVisibility(View.GONE);
		        } else {
		        	instructionsView.setVisibility(View.VISIBLE);
		        }
	        }
	        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
	        progressBar.getIndeterminateDrawable().setColorFilter(0xffcc333f, PorterDuff.Mode.MULTIPLY);
	        mapView = (MapView)rootView.findViewById(R.id.openmapview);
	        mapView.setTilesScaledToDpi(true);
	        mapView.setBuiltInZoomControls(false);
	        mapView.setMultiTouchControls(true);
	        mapView.setTileSource(MapHelper.tileSources.get(preferences.getString("theme_mapa", "humanidad")));
	        mapController = (org.osmdroid.views.a_2) mapView.getController();
	        mapController.a(15);
	        mapController.b(new GeoPoint(-37.328735, -59.136943));
	        bubble = new BubbleOverlay(R.layout.bonuspack_bubble, mapView);
	        routeLineOverlay = new org.osmdroid.bonuspack.b.c(context);
	        // Overlays draw in list order, so polylines sit beneath stop markers and the position
	        // marker is on top.
	        mapView.getOverlays().add(routeLineOverlay);
	        routeOverlay = new org.osmdroid.bonuspack.b.c(context);
	        mapView.getOverlays().add(routeOverlay);
	        stopOverlay = new org.osmdroid.bonuspack.b.c(context);
	        mapView.getOverlays().add(stopOverlay);
	        zoomInButton = (ImageButton)rootView.findViewById(R.id.zoomin);
	        zoomInButton.setOnClickListener(new ZoomInClickListener(this));
	        zoomOutButton = (ImageButton)rootView.findViewById(R.id.zoomout);
	        zoomOutButton.setOnClickListener(new ZoomOutClickListener(this));
	        // The defaults equal the fixed start point. A saved position is used only when both
	        // coordinates differ from them; otherwise the no_posicion toast is shown.
	        if (preferences.getBoolean("centrar_mapa")) {
	        	double lat = preferences.getDouble("saved_lat", -37.328735);
	        	double lon = preferences.getDouble("saved_long", -59.136943);
	        	if (lat != -37.328735 && lon != -59.136943) {
	        		GeoPoint savedPoint = new GeoPoint(lat, lon);
		        	mapController.a(savedPoint);
	        	} else {
	        		Toast.makeText(b(), R.string.no_posicion, Toast.LENGTH_LONG).show();
	        	}
	        }
	        gpsButton = (ImageButton) rootView.findViewById(R.id.botongps);
	        gpsButton.setOnClickListener(new GpsButtonListener(this));
	        // Without a GPS provider the button is hidden, so centerOnCurrentLocation has no
	        // trigger here.
	        if (!MapHelper.hasGpsProvider(b())) {
	        	gpsButton.setVisibility(View.GONE);
	        }
		}
        return rootView;
    }
	
    /**
     * Clears the menu after the parent fills it, so this section shows no menu items.
     */
    @Override
	public void a(Menu menu, MenuInflater inflater) {
		super.a(menu, inflater);
		menu.clear();
	}
	
 	/**
 	 * Fills the {lat} and {lon} placeholders from the point. The reply is handled by
 	 * RoadCallback.
 	 */
 	public void reverseGeocode(GeoPoint geopoint) {
 		// Each location update from LocationUpdateListener sends one of these requests.
 		String url = "http://open.mapquestapi.com/nominatim/v1/reverse?format=json&accept-language=es&lat={lat}&lon={lon}";
 		url = url.replace("{lat}", "" + geopoint.c());
 		url = url.replace("{lon}", "" + geopoint.d());
 		AjaxCallback<String> cb = new RoadCallback(this);
 		cb.url(url).type(String.class).timeout(7500);
 		query.ajax(cb);
 	}
 	
	@Override
	public int getSectionId() {
		return sectionId;
	}
	
	/**
	 * Sets context, query and preferences before the view is built, since view creation,
	 * requestRoute and reverseGeocode all depend on them.
	 */
	@Override
	public void c(Bundle savedInstanceState) {
		super.c(savedInstanceState);
		context = b();
		query = new AQuery(context);
		preferences = new Preferences(b());
		b(false);
		c(true);
	}
	
	@Override
	public void k() {
		super.k();
		setupActionBar();
		i().setVisibility(View.VISIBLE);
	}
	
	@Override
	public void l() {
		super.l();
		clearRouteOverlays();
		mapView.getTileProvider().f();
		MainActivity.handler.removeCallbacksAndMessages(null);
		i().setVisibility(View.GONE);
	}
	
	@Override
	public void m() {
		clearRouteOverlays();
		mapView.getTileProvider().f();
		MainActivity.handler.removeCallbacksAndMessages(null);
		super.m();
	}
	
	/**
	 * Same cleanup as l() and m(), plus a redraw so the emptied overlays show at once.
	 */
	@Override
	public void n() {
		clearRouteOverlays();
		mapView.getTileProvider().f();
		MainActivity.handler.removeCallbacksAndMessages(null);
		mapView.invalidate();
		super.n();
	}
}
