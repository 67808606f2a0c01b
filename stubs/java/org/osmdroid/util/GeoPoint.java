// Stand-in for osmdroid's GeoPoint (a map renderer's library, not rebuilt): a latitude and longitude.
package org.osmdroid.util;

public class GeoPoint {
    private final double latitude;
    private final double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** Latitude. */
    public double c() { return latitude; }

    /** Longitude. */
    public double d() { return longitude; }
}
