/*
 * Handles a line picked in the action bar list. It resolves the name through LINE_CODES and clears
 * the route overlays and pending handler work. With a code, it draws the stored shapes, hides the
 * tips view, applies pantalla_activa keep-screen-on and starts RouteRefreshTask at once. Without
 * one, it shows the tips per no_mostrar_tips and leaves refreshing stopped.
 */
package com.mivodex.tandilurbano.maps;

import android.view.View;
import android.view.WindowManager;

import com.google.b.a.a.at;
import com.mivodex.tandilurbano.MainActivity;

class RouteSpinnerListener implements android.support.v7.app.d {
    
	final RouteMapFragment fragment;
    
    RouteSpinnerListener(RouteMapFragment fragment) {
    	this.fragment = fragment;
    }

	@Override
	public boolean a(int index, long id) {
		this.fragment.selectedLine = fragment.LINE_CODES.get(fragment.lineNames[index]);
		this.fragment.selectedIndex = index;
		this.fragment.clearRouteOverlays();
		// Removing pending callbacks first ensures only one refresh loop runs across selections.
		MainActivity.handler.removeCallbacksAndMessages(null);
		if (this.fragment.selectedLine != null) {
			this.fragment.drawRoutes();
			this.fragment.tracker.a(at.a("ui_action", "lineas_click", this.fragment.selectedLine, null).a());
			if (this.fragment.instructionsView != null) {
	        	this.fragment.instructionsView.setVisibility(View.GONE);
	        }
			if (this.fragment.preferences.getBoolean("pantalla_activa")) {
	        	this.fragment.b().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	        } else {
	        	this.fragment.b().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	        }
			MainActivity.handler.postDelayed(new RouteRefreshTask(this), 0);
		} else {
			if (fragment.instructionsView != null) {
		        if(this.fragment.preferences.getBoolean("no_mostrar_tips")) {
		        	this.fragment.instructionsView.setVisibility(View.GONE);
		        } else {
		        	this.fragment.instructionsView.setVisibility(View.VISIBLE);
		        }
	        }
			this.fragment.mapView.invalidate();
			MainActivity.handler.removeCallbacksAndMessages(null);
		}
		return true;
	}
}
