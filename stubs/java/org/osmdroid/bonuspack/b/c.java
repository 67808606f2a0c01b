// Stand-in for the bonus pack's folder overlay (obfuscated name): a list of overlays.
package org.osmdroid.bonuspack.b;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.views.overlay.Overlay;

public class c extends Overlay {
    private final List<Overlay> items = new ArrayList<Overlay>();

    public c(Context context) { }

    /** The overlays. */
    public List<Overlay> a() { return items; }

    /** Adds an overlay. */
    public boolean a(Overlay item) { return items.add(item); }
}
