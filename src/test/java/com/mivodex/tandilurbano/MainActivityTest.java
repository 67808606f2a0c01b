package com.mivodex.tandilurbano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.text.SpannableString;
import android.view.View;

import com.mivodex.tandilurbano.maps.RouteMapFragment;
import com.mivodex.tandilurbano.utils.TypefaceSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void sectionListOpensEverySection() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(MainActivity.fragmentStack.peek() instanceof RouteMapFragment);
		String[] names = activity.getResources().getStringArray(R.array.secciones);
		for (int i = 0; i < names.length; i++) {
			shadowOf(activity).clickMenuItem(android.R.id.home);
			AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
			shadowOf(list).clickOnItem(i);
			shadowOf(Looper.getMainLooper()).idle();
			// Robolectric reports the focus that a test sets, not the window's.
			shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
			assertEquals(View.VISIBLE, MainActivity.fragmentStack.peek().getView().getVisibility());
			SpannableString subtitle = (SpannableString) activity.getActionBar().getSubtitle();
			assertEquals(names[i], subtitle.toString());
			assertEquals(1, subtitle.getSpans(0, subtitle.length(), TypefaceSpan.class).length);
		}
	}
}
