// Stand-in for osmdroid's tile provider: the stand-in MapView loads no tiles, so there are none to free.
package org.osmdroid.tileprovider;

public class MapTileProviderBase {
    /** Frees the tiles held in memory. */
    public void f() { }
}
