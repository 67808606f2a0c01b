/*
 * Checks the recharge-point map section that open(2) brings up by reading markers straight from
 * its MapView's overlays: the clusterer at index 0 holds the points, and the folder at index 1
 * holds the position marker. The section starts with 22 built-in points, which the menu item
 * Menu.FIRST + 999 refreshes. A failed refresh must keep them, and a late reply must do nothing.
 */
package com.mivodex.tandilurbano.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.Menu;

import com.android.internal.view.menu.MenuBuilder;
import com.mivodex.tandilurbano.AppTestCase;
import com.mivodex.tandilurbano.MainActivity;
import com.mivodex.tandilurbano.R;

import java.util.List;

import org.junit.Test;
import org.osmdroid.bonuspack.a.b_2;
import org.osmdroid.bonuspack.b.c;
import org.osmdroid.bonuspack.b.e;
import org.osmdroid.views.MapView;
import org.robolectric.shadows.ShadowToast;

public class RechargeFragmentTest extends AppTestCase {

	/**
	 * Returns the clusterer's own list, so each call sees the markers as they are now; the cast
	 * fails if the section puts another overlay first.
	 */
	private List<e> points() {
		return ((b_2) ((MapView) activity.findViewById(R.id.openmapview)).getOverlays().get(0)).a();
	}

	@Test
	public void builtInPointsRefreshAndStreetOfTheFix() {
		// Enabled before start() so that the GPS button starts a tracker; with GPS disabled, the
		// button only offers the location settings.
		locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		start();
		open(2);
		assertEquals(22, points().size());
		assertEquals("9 de Julio 527", points().get(0).f());
		assertEquals(activity.getString(R.string.puesto), points().get(0).getTitle());
		assertEquals(R.drawable.puesto, shadowOf(points().get(0).getIcon()).getCreatedFromResId());
		Menu menu = new MenuBuilder(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals(activity.getString(R.string.actualizar), menu.findItem(Menu.FIRST + 999).getTitle());

		shadowOf(activity).clickMenuItem(Menu.FIRST + 999);
		// The refresh answers asynchronously, so waitFor polls until the 22 points give way to 2.
		waitFor(() -> points().size() == 2);
		assertEquals("Belgrano 610", points().get(0).f());

		activity.findViewById(R.id.botongps).performClick();
		assertTrue(MainActivity.tracker instanceof RechargeLocationListener);
		simulateFix(-37.3268, -59.1350);
		// The folder at index 1 holds the position marker; its snippet is filled later with the
		// street found for the fix, hence waitFor.
		List<?> position = ((c) ((MapView) activity.findViewById(R.id.openmapview)).getOverlays().get(1)).a();
		assertEquals(1, position.size());
		waitFor(() -> "9 de Julio 527".equals(((e) position.get(0)).f()));
	}

	@Test
	public void refreshWithoutNetworkOrAnswerKeepsThePoints() {
		start();
		open(2);
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		shadowOf(activity).clickMenuItem(Menu.FIRST + 999);
		assertEquals(activity.getString(R.string.no_conexion), ShadowToast.getTextOfLatestToast());
		// Feeding the callback a null reply shows time_out and leaves all 22 built-in points in
		// place.
		new RechargeCallback((RechargeFragment) MainActivity.fragmentStack.peek()).callback("url", null, null);
		assertEquals(activity.getString(R.string.time_out), ShadowToast.getTextOfLatestToast());
		assertEquals(22, points().size());

		// A reply that lands after the user has left the section is dropped.
		RechargeFragment left = (RechargeFragment) MainActivity.fragmentStack.peek();
		open(0);
		// Both a reply with a point and a null reply sent to the left fragment must return without
		// throwing; nothing else is asserted.
		new RechargeCallback(left).callback("url", "[{'lat':'-37.3','lon':'-59.1','direccion':'Pinto 721'}]", null);
		new RechargeCallback(left).callback("url", null, null);
	}

	@Test
	public void zoomAndSavedCentreOnRechargeAndParking() {
		prefs().edit().putBoolean("centrar_mapa", true).putString("saved_lat", "-37.31").putString("saved_long", "-59.11").commit();
		start();
		open(2);
		MapView map = activity.findViewById(R.id.openmapview);
		assertEquals(-59.11, map.getMapCenter().d(), 0);
		activity.findViewById(R.id.zoomin).performClick();
		assertEquals(16, map.getZoomLevel());
		activity.findViewById(R.id.zoomout).performClick();
		activity.findViewById(R.id.zoomout).performClick();
		assertEquals(14, map.getZoomLevel());
		// Section 3 has its own MapView starting at 16: one zoom-out gives 15 and two zoom-ins
		// give 17, so the 14 reached above does not carry over.
		open(3);
		activity.findViewById(R.id.zoomout).performClick();
		assertEquals(15, ((MapView) activity.findViewById(R.id.openmapview)).getZoomLevel());
		activity.findViewById(R.id.zoomin).performClick();
		activity.findViewById(R.id.zoomin).performClick();
		assertEquals(17, ((MapView) activity.findViewById(R.id.openmapview)).getZoomLevel());
	}
}
