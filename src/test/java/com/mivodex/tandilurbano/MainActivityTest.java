/*
 * Opens each entry of the section list in order. For each one it checks that the fragment's view
 * is visible and that the action bar subtitle shows the section name with exactly one
 * TypefaceSpan. The first assertion checks that the route map opens when no default_screen has
 * been saved.
 */
package com.mivodex.tandilurbano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.SpannableString;
import android.view.View;

import com.mivodex.tandilurbano.maps.RouteMapFragment;
import com.mivodex.tandilurbano.utils.TypefaceSpan;

import org.junit.Test;

public class MainActivityTest extends AppTestCase {

	@Test
	public void sectionListOpensEverySection() {
		start();
		assertTrue(MainActivity.fragmentStack.peek() instanceof RouteMapFragment);
		String[] names = activity.getResources().getStringArray(R.array.secciones);
		for (int i = 0; i < names.length; i++) {
			open(i);
			assertEquals(View.VISIBLE, MainActivity.fragmentStack.peek().getView().getVisibility());
			SpannableString subtitle = (SpannableString) activity.getActionBar().getSubtitle();
			assertEquals(names[i], subtitle.toString());
			assertEquals(1, subtitle.getSpans(0, subtitle.length(), TypefaceSpan.class).length);
		}
	}
}
