// Stand-in for the bonus pack's Marker (obfuscated name): a point with a title, a snippet, an
// icon and an info window that shows them.
package org.osmdroid.bonuspack.b;

import android.graphics.drawable.Drawable;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

public class e extends Overlay {
    private String title;
    private String snippet;
    private GeoPoint position;
    private Drawable icon;
    /**
     * Nothing here assigns image, so b() always returns null, unlike the bonus pack's Marker,
     * which returns the image set on it.
     */
    private Drawable image;
    private d infoWindow;

    public e(MapView mapView) { }

    /** Title. */
    public void a(String title) { this.title = title; }

    public String getTitle() { return title; }

    /** Snippet. */
    public void b(String snippet) { this.snippet = snippet; }

    /** Snippet. */
    public String e() { return snippet; }

    /** Snippet. */
    public String f() { return snippet; }

    public String getShortLabel() { return snippet; }

    /** Position. */
    public void a(GeoPoint position) { this.position = position; }

    public GeoPoint getPosition() { return position; }

    /** Icon. */
    public void a(Drawable icon) { this.icon = icon; }

    public Drawable getIcon() { return icon; }

    /** Anchor of the icon. */
    public void a(float anchorU, float anchorV) { }

    /** Info window. */
    public void a(d infoWindow) { this.infoWindow = infoWindow; }

    /** Info window. */
    public d h() { return infoWindow; }

    /** Shows the info window. */
    public void c() {
        if (infoWindow != null) {
            infoWindow.open(this);
        }
    }

    /** Whether the info window is shown on this marker. */
    public boolean d() {
        return infoWindow != null && infoWindow.d() && infoWindow.getRelatedObject() == this;
    }

    /** Closes the info window. */
    public void i() {
        if (d()) {
            infoWindow.c();
        }
    }

    /** Image shown in the bubble. */
    public Drawable b() { return image; }
}
