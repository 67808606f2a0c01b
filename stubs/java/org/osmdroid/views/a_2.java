// Stand-in for osmdroid's map controller (obfuscated name): sets the MapView's zoom and centre.
package org.osmdroid.views;

import org.osmdroid.util.GeoPoint;

public class a_2 {
    private final MapView map;

    a_2(MapView map) { this.map = map; }

    /** Zoom level. */
    public int a(int zoom) {
        map.zoomLevel = zoom;
        map.invalidate();
        return zoom;
    }

    /** Zoom in one step. */
    public boolean a() { return a(map.zoomLevel + 1) > 0; }

    /** Zoom out one step. */
    public boolean b() { return a(map.zoomLevel - 1) >= 0; }

    /** Centre. */
    public void b(GeoPoint point) {
        map.center = point;
        map.invalidate();
    }

    /** Animate to a point: the stand-in centres at once. */
    public void a(GeoPoint point) { b(point); }
}
