// Stand-in for osmdroid's XYTileSource: names a tile source; the stand-in MapView fetches no tiles.
package org.osmdroid.tileprovider.tilesource;

public class XYTileSource {
    private final String name;

    public XYTileSource(String name) { this.name = name; }

    public String name() { return name; }
}
