/*
 * Checks the parking section's map. The server's three meters fill the map's first overlay. A
 * refresh from the menu rebuilds the marker objects and keeps the state the test set on marker 2.
 * A missing network or a null reply leaves the old meters in place. The meters also survive
 * leaving, returning and rotating.
 */
package com.mivodex.tandilurbano.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.Menu;

import com.mivodex.tandilurbano.AppTestCase;
import com.mivodex.tandilurbano.MainActivity;
import com.mivodex.tandilurbano.R;

import java.util.List;

import org.junit.Test;
import org.osmdroid.bonuspack.a.b_2;
import org.osmdroid.bonuspack.b.c;
import org.osmdroid.bonuspack.b.e;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.shadows.ShadowToast;

public class ParkingFragmentTest extends AppTestCase {

	private List<Overlay> meters() {
		// Every count here assumes the meters' overlay is the first one in the map's overlay list.
		return ((c) ((MapView) activity.findViewById(R.id.openmapview)).getOverlays().get(0)).a();
	}

	private e meter(int index) {
		return (e) meters().get(index);
	}

	@Test
	public void metersDrawnAndOpenBubbleKeptOnRefresh() {
		start();
		open(3);
		// The server's parking reply has three meters.
		waitFor(() -> meters().size() == 3);
		assertEquals("Rodriguez 700 - Zona C", meter(2).f());
		assertEquals(activity.getString(R.string.parquimetro), meter(2).getTitle());
		assertEquals(R.drawable.park_map, shadowOf(meter(2).getIcon()).getCreatedFromResId());
		e opened = meter(2);
		opened.c();

		// The wait below shows that this click sends a new request: it expects new marker objects.
		shadowOf(activity).clickMenuItem(Menu.FIRST + 998);
		// The check meter(2) != opened proves the markers were rebuilt rather than left in place.
		waitFor(() -> meters().size() == 3 && meter(2) != opened);
		// The replacement at index 2 carries the state set on the old marker, while marker 0 stays
		// as it was.
		assertTrue(meter(2).d());
		assertFalse(meter(0).d());
	}

	@Test
	public void noNetworkOrNoAnswerKeepsTheMeters() {
		start();
		open(3);
		waitFor(() -> meters().size() == 3);
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		shadowOf(activity).clickMenuItem(Menu.FIRST + 998);
		// Without a network the refresh stops at the toast.
		assertEquals(activity.getString(R.string.no_conexion), ShadowToast.getTextOfLatestToast());
		// A null reply fed straight to the callback shows the timeout toast, and the three meters
		// stay drawn.
		new ParkingCallback((ParkingFragment) MainActivity.fragmentStack.peek()).callback("url", null, null);
		assertEquals(activity.getString(R.string.time_out), ShadowToast.getTextOfLatestToast());
		assertEquals(3, meters().size());

		// A reply that lands after the user has left the section is dropped.
		ParkingFragment left = (ParkingFragment) MainActivity.fragmentStack.peek();
		open(0);
		// Both replies go to a fragment that is no longer on the stack. The test passes as long as
		// neither one throws.
		new ParkingCallback(left).callback("url", "[{'lat':'-37.3','lon':'-59.1','ad':'Pinto 500'}]", null);
		new ParkingCallback(left).callback("url", null, null);
	}

	@Test
	public void metersAndPointsStayAfterTheAppReturnsOrTheScreenTurns() {
		// Parking opens at start, so no section dialog is needed.
		prefs().edit().putString("default_screen", "3").commit();
		start();
		waitFor(() -> meters().size() == 3);
		// Stopping and restarting must keep exactly three meters.
		leaveAndReturn();
		assertEquals(3, meters().size());
		rotate();
		waitFor(() -> meters().size() == 3);

		open(2);
		leaveAndReturn();
		// The recharge section's first overlay holds 22 points after the app comes back.
		assertEquals(22, ((b_2) ((MapView) activity.findViewById(R.id.openmapview)).getOverlays().get(0)).a().size());
		rotate();
		// Recreation runs onCreate again, and onCreate opens the default_screen section, so
		// parking replaces recharge.
		assertTrue(MainActivity.fragmentStack.peek() instanceof ParkingFragment);
	}
}
