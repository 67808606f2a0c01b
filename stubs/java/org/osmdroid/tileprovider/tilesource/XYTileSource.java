// Stand-in for osmdroid's XYTileSource: names a tile server; the stand-in MapView fetches no tiles.
package org.osmdroid.tileprovider.tilesource;

public class XYTileSource {
    private final String name;
    private final String[] baseUrls;

    public XYTileSource(String name, String... baseUrls) {
        this.name = name;
        this.baseUrls = baseUrls;
    }

    public String name() { return name; }
}
