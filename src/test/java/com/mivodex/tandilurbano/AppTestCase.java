/*
 * Base of the UI tests. Before each test it starts StubServer, routes AQuery over plain sockets,
 * clears the request log and resets the static tracker and last location, so no earlier test's
 * values are seen. start builds the activity, and the helpers then act as a user would: opening
 * sections through the home button, leaving and returning, rotating and sending GPS fixes. Each
 * helper idles the main looper so posted work has run before the test checks anything. waitFor
 * covers AQuery's background requests by sleeping in real time and idling until a condition holds.
 */
package com.mivodex.tandilurbano;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.androidquery.callback.AjaxCallback;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import stubserver.StubServer;

/**
 * Starts the server stand-in and drives MainActivity as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected MainActivity activity;
	protected ActivityController<MainActivity> controller;

	@Before
	public void startServer() throws Exception {
		StubServer.start();
		AjaxCallback.setSSF(PlainSocketFactory.getSocketFactory());
		// Cleared so that requests counts only this test's lines.
		StubServer.requests.clear();
		// Both are statics on MainActivity, so they are reset here. Otherwise a tracker or fix
		// left by an earlier test could be read.
		MainActivity.tracker = null;
		MainActivity.lastLocation = null;
	}

	protected MainActivity start() {
		// setup runs create, start, postCreate, resume and visible, so the start section is shown
		// when it returns.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		return activity;
	}

	/** Opens a section from the section list behind the home button. */
	protected void open(int section) {
		// The home item opens the section list dialog. Clicking a row passes that row index to
		// openSection.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(section);
		// Lets the fragment transaction run before the focused view is looked up.
		idle();
		// Robolectric reports the focus that a test sets, not the window's.
		shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
	}

	/** The user leaves the app and comes back to it. */
	protected void leaveAndReturn() {
		// Goes through the full stop and restart path, not only pause and resume, so fragments get
		// the same callbacks as when the user switches apps.
		controller.pause().stop().restart().resume();
		idle();
	}

	/** The screen turns: the activity is built again and keeps its retained fragments. */
	protected void rotate() {
		// recreate destroys the old activity, so the field takes the new instance.
		activity = controller.recreate().get();
		idle();
	}

	protected ShadowLocationManager locationManager() {
		return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
	}

	/** A GPS fix, as the location manager hands it to its listeners. */
	protected void simulateFix(double latitude, double longitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		// The shadow records the fix as the last known GPS location and passes it to registered
		// listeners.
		locationManager().simulateLocation(fix);
		idle();
	}

	/** How many requests the server stand-in has had whose line starts with the prefix. */
	protected static long requests(String prefix) {
		// The log is copied first so the stream works on a fixed snapshot while requests keep
		// arriving. A prefix that includes the Referer header matches only requests sent with that
		// header.
		return new ArrayList<String>(StubServer.requests).stream().filter(r -> r.startsWith(prefix)).count();
	}

	protected static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Waits in real time; the looper's clock stands still. */
	protected static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException ex) {
			// An interruption becomes a test failure rather than being ignored.
			throw new AssertionError(ex);
		}
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper, where AQuery answers, until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) {
		// Allows ten seconds of wall time. Each round sleeps 10 ms so AQuery's thread can answer,
		// then idles so its posted callback runs.
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			// Checked on every round, so a condition that never holds fails with "timed out"
			// rather than hanging.
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			sleep(10);
			idle();
		}
	}
}
