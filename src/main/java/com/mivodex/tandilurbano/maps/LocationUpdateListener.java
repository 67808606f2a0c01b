/*
 * Handles location fixes for one RouteMapFragment, which creates it in centerOnCurrentLocation and
 * keeps it in MainActivity.tracker. Each fix redraws the fragment's position marker and starts a
 * reverse geocode. It recenters the map only when mover_mapa is set, and records the fix for later
 * use.
 */
package com.mivodex.tandilurbano.maps;

import android.content.Context;
import android.location.Location;

import com.mivodex.tandilurbano.MainActivity;
import com.mivodex.tandilurbano.utils.MapHelper;

import gps.location.tracking.base.LocationTracker;

import org.osmdroid.util.GeoPoint;

class LocationUpdateListener extends LocationTracker {

	final RouteMapFragment fragment;
	
	LocationUpdateListener(RouteMapFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}
	
	@Override
	public void onLocationFound(final Location location){
		// Clearing first keeps only the newest position marker on stopOverlay.
		this.fragment.stopOverlay.a().clear();
		GeoPoint geoPoint = new GeoPoint(location.getLatitude(), location.getLongitude());
		fragment.stopOverlay.a(MapHelper.createPositionMarker(geoPoint, this.fragment.mapView, ""));
		this.fragment.reverseGeocode(geoPoint);
		if (this.fragment.preferences.getBoolean("mover_mapa")) {
			this.fragment.mapView.getController().a(geoPoint);
		}
		this.fragment.mapView.invalidate();
		// The stored fix lets centerOnCurrentLocation draw at once. saved_lat and saved_long let
		// view creation recenter when centrar_mapa is set.
		MainActivity.lastLocation = location;
		this.fragment.preferences.putDouble("saved_lat", location.getLatitude());
		this.fragment.preferences.putDouble("saved_long", location.getLongitude());
	}
}
