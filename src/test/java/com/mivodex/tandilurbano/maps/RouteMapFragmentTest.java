/*
 * Checks the bus line map that start() shows, through three overlay folders of the top fragment's
 * MapView: route shapes at index 0, vehicles at 1 and the GPS position marker at 2. Picking a line
 * draws its shapes and starts polling vehicle positions, counted with polls(). Advancing the main
 * looper's clock brings the next poll, and leaving the section must stop polling. Other tests
 * cover preferences, bad or late replies, the static tracker shared by map sections, and GPS
 * disabled or absent.
 */
package com.mivodex.tandilurbano.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.mivodex.tandilurbano.AppTestCase;
import com.mivodex.tandilurbano.MainActivity;
import com.mivodex.tandilurbano.R;
import com.mivodex.tandilurbano.utils.Preferences;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.osmdroid.bonuspack.b.c;
import org.osmdroid.bonuspack.b.e;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class RouteMapFragmentTest extends AppTestCase {

	/**
	 * Casts the top of the static fragmentStack, so it throws once a section other than a
	 * RouteMapFragment is on top.
	 */
	private RouteMapFragment fragment() {
		return (RouteMapFragment) MainActivity.fragmentStack.peek();
	}

	/** The route lines, the vehicles and the position marker, in the order they are drawn. */
	private List<Overlay> layer(int index) {
		return ((c) fragment().mapView.getOverlays().get(index)).a();
	}

	/**
	 * Matches on the snippet text, so passing the bracketed id keeps "[1]" from matching a vehicle
	 * "[12]"; returns null when no vehicle matches.
	 */
	private e vehicle(String id) {
		for (Overlay overlay : layer(1)) {
			if (((e) overlay).f().contains(id)) {
				return (e) overlay;
			}
		}
		return null;
	}

	private void pickLine(int index) {
		activity.getActionBar().setSelectedNavigationItem(index);
		idle();
	}

	private long polls() {
		return requests("POST /ajax/ebus_dev/get/");
	}

	@Test
	public void pickedLinePollsVehiclesAndKeepsTheOpenBubble() {
		start();
		pickLine(1);
		assertEquals(View.GONE, activity.findViewById(R.id.instrucciones).getVisibility());
		// The analytics tracker writes each hit to the log under "Analytics", so the click event
		// is found there with the picked line, 3_500.
		assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.contains("lineas_click") && l.msg.contains("3_500")));
		waitFor(() -> layer(1).size() == 2);
		assertEquals(2, layer(0).size());
		// Equal counts mean every poll so far carried that Referer header.
		assertEquals(polls(), requests("POST /ajax/ebus_dev/get/ Referer: http://www.gpssumo.com/"));
		assertEquals(R.drawable.colectivo_pano, shadowOf(vehicle("[27]").getIcon()).getCreatedFromResId());
		e opened = vehicle("[27]");
		opened.c();

		long before = polls();
		// Ten seconds of looper time bring the next poll; the wait ends once a new marker object
		// for vehicle 27 has replaced the one that was opened.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		waitFor(() -> polls() > before && vehicle("[27]") != null && vehicle("[27]") != opened);
		// d() only holds when the window is open on this very marker, so this shows the bubble
		// moved to the replacement, while vehicle 12 never had it.
		assertTrue(vehicle("[27]").d());
		assertFalse(vehicle("[12]").d());
		assertEquals(2, layer(0).size());
	}

	@Test
	public void lineEntriesTipsScreenFlagAndLeaving() {
		prefs().edit().putBoolean("pantalla_activa", true).commit();
		start();
		// Stored shapes are drawn at once, before any reply; line 505 has three.
		pickLine(6);
		assertEquals(3, layer(0).size());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(activity.getString(R.string.durmiendo), ShadowToast.getTextOfLatestToast());

		pickLine(0);
		// Item 0 clears the lines and shows the instructions, unless no_mostrar_tips is set, as
		// the second pick of item 0 shows.
		assertTrue(layer(0).isEmpty());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.instrucciones).getVisibility());
		prefs().edit().putBoolean("no_mostrar_tips", true).putBoolean("pantalla_activa", false).commit();
		pickLine(1);
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		pickLine(0);
		assertEquals(View.GONE, activity.findViewById(R.id.instrucciones).getVisibility());

		long before = polls();
		pickLine(1);
		waitFor(() -> polls() > before && layer(1).size() == 2);
		open(6);
		// The pause lets a poll already under way be counted before the baseline is taken; after
		// it, 30 seconds of looper time must add no poll.
		sleep(300);
		long left = polls();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals(left, polls());
	}

	@Test
	public void gpsButtonTracksFixesAndShowsTheStreet() {
		prefs().edit().putBoolean("mover_mapa", true).commit();
		locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		start();
		activity.findViewById(R.id.botongps).performClick();
		assertEquals(activity.getString(R.string.esperandopos), ShadowToast.getTextOfLatestToast());
		assertTrue(MainActivity.tracker instanceof LocationUpdateListener);

		simulateFix(-37.3286, -59.1368);
		// The fix gives one marker in folder 2 and is saved as saved_lat; the street arrives later
		// in the snippet, and the bubble is shown open.
		assertEquals(1, layer(2).size());
		e position = (e) layer(2).get(0);
		assertEquals(-37.3286, position.getPosition().c(), 0);
		assertEquals(-59.1368, fragment().mapView.getMapCenter().d(), 0);
		assertEquals(-37.3286, new Preferences(activity).getDouble("saved_lat", 0), 0);
		waitFor(() -> "Pinto 721".equals(position.f()));
		assertTrue(position.d());

		simulateFix(-37.3210, -59.1330);
		// A second fix moves the marker instead of adding one: still 1 marker, now with the new
		// street.
		assertEquals(1, layer(2).size());
		waitFor(() -> "Avenida España 999".equals(((e) layer(2).get(0)).f()));
	}

	@Test
	public void badOrLateRepliesAreDropped() {
		start();
		pickLine(1);
		waitFor(() -> layer(1).size() == 2);
		new RouteResponseCallback(fragment()).callback("url", "", null);
		assertEquals(activity.getString(R.string.durmiendo), ShadowToast.getTextOfLatestToast());

		// A reply that lands after the user has left the section is dropped.
		RouteMapFragment left = fragment();
		open(6);
		// A reply with shapes and a null reply, both sent to the left fragment, must return
		// without throwing.
		new RouteResponseCallback(left).callback("url", "[[[[-37.32,-59.13,-37.33,-59.14],[-37.33,-59.14,-37.32,-59.13]]],[]]", null);
		new RouteResponseCallback(left).callback("url", null, null);
	}

	@Test
	public void eachMapFollowsTheFixesOnceItsGpsButtonIsPressed() {
		locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		start();
		open(2);
		activity.findViewById(R.id.botongps).performClick();
		// Both sections' GPS buttons have been pressed; the fix goes to the route map, whose
		// button was pressed last.
		open(0);
		activity.findViewById(R.id.botongps).performClick();
		simulateFix(-37.3286, -59.1368);
		assertEquals(1, layer(2).size());

		open(2);
		activity.findViewById(R.id.botongps).performClick();
		simulateFix(-37.3210, -59.1330);
		List<?> position = ((c) ((RechargeFragment) MainActivity.fragmentStack.peek()).mapView.getOverlays().get(1)).a();
		assertEquals(-37.3210, ((e) position.get(0)).getPosition().c(), 0);
	}

	@Test
	public void zoomLocationOffSavedCentreAndNoGps() {
		prefs().edit().putBoolean("centrar_mapa", true).commit();
		locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		start();
		assertEquals(activity.getString(R.string.no_posicion), ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.zoomin).performClick();
		assertEquals(16, fragment().mapView.getZoomLevel());
		activity.findViewById(R.id.zoomout).performClick();
		activity.findViewById(R.id.zoomout).performClick();
		assertEquals(14, fragment().mapView.getZoomLevel());

		// With GPS disabled, the button offers the location settings in a dialog: yes opens
		// ACTION_LOCATION_SOURCE_SETTINGS, and no closes it and leaves MainActivity.tracker null.
		activity.findViewById(R.id.botongps).performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		activity.findViewById(R.id.botongps).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(null, MainActivity.tracker);

		new Preferences(activity).putDouble("saved_lat", -37.32);
		new Preferences(activity).putDouble("saved_long", -59.12);
		// A removed provider differs from a disabled one: on restart the GPS button is hidden, and
		// the map centres on the saved point, since centrar_mapa is still true.
		locationManager().removeProvider(LocationManager.GPS_PROVIDER);
		start();
		assertEquals(-37.32, fragment().mapView.getMapCenter().c(), 0);
		assertEquals(View.GONE, activity.findViewById(R.id.botongps).getVisibility());
	}
}
