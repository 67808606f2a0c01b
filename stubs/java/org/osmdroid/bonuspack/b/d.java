// Stand-in for the bonus pack's info window (obfuscated name): a bubble view, inflated from a
// layout, shown inside the MapView for one item at a time.
package org.osmdroid.bonuspack.b;

import android.view.LayoutInflater;
import android.view.View;

import org.osmdroid.views.MapView;

public abstract class d {
    /** The bubble's view. */
    protected View f;
    private final MapView mapView;
    private boolean open;
    private Object related;

    public d(int layoutId, MapView mapView) {
        this.mapView = mapView;
        f = LayoutInflater.from(mapView.getContext()).inflate(layoutId, mapView, false);
    }

    /** Fills the view for the item being opened. */
    public abstract void a(Object item);

    /** Called on closing. */
    public abstract void a();

    /** Opens the bubble on an item, closing it first where it is open. */
    public void open(Object item) {
        c();
        related = item;
        open = true;
        a(item);
        mapView.addView(f);
    }

    /** Closes. */
    public void c() {
        if (open) {
            open = false;
            mapView.removeView(f);
            a();
            related = null;
        }
    }

    /** Whether it is open. */
    public boolean d() { return open; }

    public Object getRelatedObject() { return related; }
}
