package com.mivodex.tandilurbano;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;

import com.androidquery.callback.AjaxCallback;

import java.util.function.BooleanSupplier;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Starts the server stand-in and drives MainActivity as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected MainActivity activity;

	@Before
	public void startServer() throws Exception {
		StubServer.start();
		AjaxCallback.setSSF(PlainSocketFactory.getSocketFactory());
		StubServer.requests.clear();
		MainActivity.tracker = null;
		MainActivity.lastLocation = null;
	}

	protected MainActivity start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		return activity;
	}

	/** Opens a section from the section list behind the home button. */
	protected void open(int section) {
		shadowOf(activity).clickMenuItem(android.R.id.home);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(section);
		idle();
		// Robolectric reports the focus that a test sets, not the window's.
		shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper, where AQuery answers, until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			SystemClock.sleep(10);
			idle();
		}
	}
}
