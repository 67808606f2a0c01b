/*
 * Starts StubServer and the app under Robolectric, then saves the first screen as a PNG. Setting
 * the plain socket factory makes AQuery's https requests use plain sockets to reach StubServer.
 * The main looper is idled so that queued work and replies have run before the decor view is drawn
 * into a bitmap.
 */
package com.mivodex.tandilurbano;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.androidquery.callback.AjaxCallback;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * Starts the server stand-in and the app under Robolectric, its host here, and writes the screen it opens to
 * target/screen.png. Run it with the README's start command; the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		StubServer.start();
		AjaxCallback.setSSF(PlainSocketFactory.getSocketFactory());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs everything queued on the main looper, so the drawing shows the section after those
		// tasks have finished.
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, which follows the qualifiers in
		// @Config.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream("target/screen.png")) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// peek gives the section the default_screen preference chose at start.
		System.out.println("Opened " + MainActivity.fragmentStack.peek().getClass().getSimpleName()
				+ "; the screen is in target/screen.png");
	}
}
