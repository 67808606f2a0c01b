// Stand-in for osmdroid's Overlay: something a MapView holds. The stand-in draws no map.
package org.osmdroid.views.overlay;

public abstract class Overlay {
}
