/*
 * Immutable map point with coordinates, the label shown for it and an icon index. toGeoPoint
 * builds a new GeoPoint on each call. MapHelper.parseLocations creates places with index 0, and
 * parseMarkers uses the theme's vehicle icon.
 */
package com.mivodex.tandilurbano.model;

import org.osmdroid.util.GeoPoint;

/**
 * A point drawn on a map: a vehicle, a recharge point or a parking meter. index is the drawable
 * id of its icon, 0 when the map picks the icon itself.
 */
public class Place {
	private final double latitude;
	private final double longitude;
	private final String label;
	private final int index;

	public Place(double latitude, double longitude, String label, int index) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.label = label;
		this.index = index;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getLabel() {
		return label;
	}

	public int getIndex() {
		return index;
	}

	public GeoPoint toGeoPoint() {
		return new GeoPoint(latitude, longitude);
	}
}
