// Stand-in for the bonus pack's Polyline: a line through points, in a colour and width.
package org.osmdroid.bonuspack.overlays;

import java.util.List;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Overlay;

public class Polyline extends Overlay {
    private final List<GeoPoint> points;
    private final int color;
    private final float width;

    /**
     * Only keeps its arguments; the bonus pack's Polyline draws the line on the map.
     */
    public Polyline(List<GeoPoint> points, int color, float width) {
        this.points = points;
        this.color = color;
        this.width = width;
    }
}
