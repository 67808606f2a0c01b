/*
 * Checks the settings, other apps and about sections through their views. The settings test
 * depends on the defaults written when ConfiguracionFragment opens. It clears the saved cards
 * through the dialog of the last row. It then shows that a changed map theme applies the next time
 * the map opens, and a changed start section applies at the next start.
 */
package com.mivodex.tandilurbano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.ListPreference;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivodex.tandilurbano.maps.ConfiguracionFragment;
import com.mivodex.tandilurbano.maps.ParkingFragment;

import org.junit.Test;
import org.osmdroid.views.MapView;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class OtherSectionsTest extends AppTestCase {

	private static void click(ListView list, int position) {
		// performItemClick needs a row view, so one is built from the adapter. The position is
		// also passed as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	private void answerClearCards(ListView settings, int button) {
		// Clearing the saved cards is the last row of the settings list.
		click(settings, settings.getAdapter().getCount() - 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	@Test
	public void settingsChooseStartSectionAndTilesAndClearCards() {
		prefs().edit().putString("tarjetas", "1234567").commit();
		start();
		open(4);
		ConfiguracionFragment settings = (ConfiguracionFragment) MainActivity.fragmentStack.peek();
		// The test never set these values, so opening the section must have written the defaults.
		assertEquals("_pano", prefs().getString("theme_iconos", null));
		assertEquals("humanidad", prefs().getString("theme_mapa", null));
		ListView list = (ListView) settings.getView();
		// The negative answer comes first: the cards must survive a cancel before the positive
		// answer removes the whole key and shows the toast.
		answerClearCards(list, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(prefs().contains("tarjetas"));
		answerClearCards(list, DialogInterface.BUTTON_POSITIVE);
		assertFalse(prefs().contains("tarjetas"));
		assertEquals(activity.getString(R.string.memoria_borrada), ShadowToast.getTextOfLatestToast());

		((ListPreference) settings.a("theme_mapa")).setValue("mapnik");
		// Reopening the map shows that the tile source is read from theme_mapa when the map opens
		// and looked up in MapHelper.tileSources.
		open(0);
		assertEquals("Mapnik", ((MapView) activity.findViewById(R.id.openmapview)).getTileSource().name());
		open(4);
		((ListPreference) ((ConfiguracionFragment) MainActivity.fragmentStack.peek()).a("default_screen")).setValue("3");
		// A second start builds a new activity. Its onCreate reads default_screen 3 and opens
		// parking.
		start();
		assertTrue(MainActivity.fragmentStack.peek() instanceof ParkingFragment);
	}

	@Test
	public void otherAppsOpenTheirStorePage() {
		start();
		open(5);
		ListView list = activity.findViewById(R.id.listado_movimientos);
		// Six apps are listed. Row 2 is checked both for its name and for the store intent its
		// click starts.
		assertEquals(6, list.getAdapter().getCount());
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("Clasificados de Bah\u00eda Blanca", ((TextView) row.findViewById(R.id.nombre)).getText().toString());
		click(list, 2);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The URI is the fixed store prefix followed by the row's Branch id.
		assertEquals("market://details?id=com.example.clasificadosbb", store.getDataString());
	}

	@Test
	public void aboutShowsVersionAndDisclaimer() {
		start();
		open(6);
		assertEquals("1.0", ((TextView) activity.findViewById(R.id.version_app)).getText().toString());
		assertEquals(activity.getString(R.string.disclaimer), ((TextView) activity.findViewById(R.id.contenido_app)).getText().toString());
	}
}
