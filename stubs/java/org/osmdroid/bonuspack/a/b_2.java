// Stand-in for the bonus pack's marker clusterer (obfuscated name): holds its markers, the cluster
// icon and the paint of the count drawn on it. The stand-in draws no map.
package org.osmdroid.bonuspack.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.bonuspack.b.e;
import org.osmdroid.views.overlay.Overlay;

public class b_2 extends Overlay {
    private final List<e> items = new ArrayList<e>();
    private final Paint textPaint = new Paint();
    private Bitmap clusterIcon;

    public b_2(Context context) { }

    /** The markers. */
    public List<e> a() { return items; }

    /** Adds a marker. */
    public void a(e marker) { items.add(marker); }

    /** Cluster icon. */
    public void a(Bitmap icon) { clusterIcon = icon; }

    /** Paint of the count. */
    public Paint b() { return textPaint; }
}
