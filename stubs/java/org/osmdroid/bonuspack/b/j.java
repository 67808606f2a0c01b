// Stand-in for a bonus pack overlay type (obfuscated name) that the app only declares.
package org.osmdroid.bonuspack.b;

import org.osmdroid.views.overlay.Overlay;

public class j extends Overlay {
}
