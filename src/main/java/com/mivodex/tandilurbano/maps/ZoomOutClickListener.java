/*
 * Each click calls b() on the fragment's mapController, which exists only once the fragment has
 * built its view.
 */
package com.mivodex.tandilurbano.maps;

import android.view.View;

class ZoomOutClickListener implements View.OnClickListener {
	
	final RouteMapFragment fragment;
	
	ZoomOutClickListener(RouteMapFragment mapFragment) {
		this.fragment = mapFragment;
	}
	
	@Override
	public void onClick(View v) {
		this.fragment.mapController.b();
		
	}
	
}
