/*
 * Forwards each click to centerOnCurrentLocation on the RouteMapFragment it was built with.
 */
package com.mivodex.tandilurbano.maps;

import android.view.View;

class GpsButtonListener implements View.OnClickListener {
	
	final RouteMapFragment fragment;
	
	GpsButtonListener(RouteMapFragment mapFragment) {
		this.fragment = mapFragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.centerOnCurrentLocation();
	}
}
