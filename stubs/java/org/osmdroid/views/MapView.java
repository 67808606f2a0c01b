// Stand-in for osmdroid's MapView (a map renderer, not rebuilt): a plain ViewGroup, inflated from
// XML, that keeps its overlays, zoom, centre and tile source and draws no tiles.
package org.osmdroid.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.tileprovider.MapTileProviderBase;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Overlay;

public class MapView extends FrameLayout {
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final a_2 controller = new a_2(this);
    private final MapTileProviderBase tileProvider = new MapTileProviderBase();
    private XYTileSource tileSource;
    int zoomLevel;
    GeoPoint center;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here; osmdroid's MapView scales tiles to the screen density when this is true.
     */
    public void setTilesScaledToDpi(boolean scaled) { }

    /**
     * Ignored here; osmdroid's MapView shows its own zoom buttons when this is enabled.
     */
    public void setBuiltInZoomControls(boolean enabled) { }

    /**
     * Ignored here; osmdroid's MapView turns on pinch zoom when this is true.
     */
    public void setMultiTouchControls(boolean enabled) { }

    public void setTileSource(XYTileSource source) { tileSource = source; }

    public XYTileSource getTileSource() { return tileSource; }

    public a_2 getController() { return controller; }

    public List<Overlay> getOverlays() { return overlays; }

    public MapTileProviderBase getTileProvider() { return tileProvider; }

    public int getZoomLevel() { return zoomLevel; }

    public GeoPoint getMapCenter() { return center; }
}
