/*
 * Drives the balance section by typing a card number and pressing the query button, then checks
 * the replies StubServer gives for each number. One card returns five movements and opens the
 * movements screen. Three other cards return codes 0, 1 and 2, and only code 2 saves the card.
 * answer resets the dialogs and waits for the first dialog that is not a progress dialog, so each
 * call reads only its own reply.
 */
package com.mivodex.tandilurbano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivodex.tandilurbano.maps.MovimientosFragment;
import com.mivodex.tandilurbano.maps.SaldoFragment;
import com.mivodex.tandilurbano.utils.Preferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class SaldoTest extends AppTestCase {

	private void consult(String card) {
		((TextView) activity.findViewById(R.id.autoc_numtarjeta)).setText(card);
		activity.findViewById(R.id.boton_consulta).performClick();
	}

	private String answer(String card) {
		// Reset so the wait below cannot match the dialog from the previous card.
		ShadowAlertDialog.reset();
		consult(card);
		// The progress dialog is an AlertDialog too.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Returns the sign, detail and balance texts of a row. The tests join them with | to compare
	 * each row on one line.
	 */
	private String[] row(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return new String[] {((TextView) row.findViewById(R.id.signo)).getText().toString(),
			((TextView) row.findViewById(R.id.detalle_extra)).getText().toString(),
			((TextView) row.findViewById(R.id.saldo)).getText().toString()};
	}

	@Test
	public void cardWithMovementsOpensMovimientosAndBackShowsSaldo() {
		start();
		open(1);
		consult("1234567");
		// The movements screen is pushed above Saldo only after the reply arrives, so this wait
		// covers the network round trip.
		waitFor(() -> MainActivity.fragmentStack.peek() instanceof MovimientosFragment);
		// One more idle so the pushed fragment has built its list before it is read.
		idle();
		assertTrue(new Preferences(activity).getStringList("tarjetas").contains("1234567"));
		// Exactly one request was sent for this card, and it carried the card-specific Referer
		// from MapHelper.sessionHeaders.
		assertEquals(1, requests("GET /movimientos/get_movimientos/1234567/3 Referer: https://www.gpssumo.com/movimientos/1234567"));
		ListView list = (ListView) MainActivity.fragmentStack.peek().getView().findViewById(R.id.listado_movimientos);
		assertEquals(5, list.getAdapter().getCount());
		// The credit row: sign +, the two lines of getCreditDetail with <br> shown as a line
		// break, then the money balance.
		assertEquals("+|Carga de $ 100,00\nViajes: 0|$ 150,00", String.join("|", row(list, 0)));
		assertEquals("-|Línea 500 (Centro)\nBoleto Normal: $ 8,50|$ 141,50", String.join("|", row(list, 1)));
		// A trip debit shows the trip balance, 9 viajes, instead of the money balance.
		assertEquals("-|Línea 503 (Barrio Falucho)\nBoleto Estudiantil: 1 viaje(s)|9 viajes", String.join("|", row(list, 2)));
		// Parking entry and exit rows use -> and <- as their signs.
		assertEquals("->|Transacción 1004|$ 141,50", String.join("|", row(list, 3)));
		assertEquals("<-|Transacción 1005\nImporte: $ 13,38|$ 128,12", String.join("|", row(list, 4)));

		// Back pops MovimientosFragment from both stacks. Saldo's view and subtitle must then show
		// again.
		activity.onBackPressed();
		idle();
		assertTrue(MainActivity.fragmentStack.peek() instanceof SaldoFragment);
		assertEquals(View.VISIBLE, MainActivity.fragmentStack.peek().getView().getVisibility());
		assertEquals("Saldo", activity.getActionBar().getSubtitle().toString());
	}

	@Test
	public void codesShowTheirMessagesAndOnlyTwoSavesTheCard() {
		start();
		open(1);
		assertEquals(activity.getString(R.string.respuesta_0), answer("9999999"));
		assertEquals(activity.getString(R.string.respuesta_1), answer("7654321"));
		assertEquals(activity.getString(R.string.respuesta_2), answer("2222222"));
		// After three queries, only the card answered with code 2 is stored.
		assertEquals("[2222222]", new Preferences(activity).getStringList("tarjetas").toString());
	}

	@Test
	public void shortCardOrNoNetworkSendsNothing() {
		start();
		open(1);
		consult("123456");
		// A six-digit number is refused before any network check.
		assertEquals(activity.getString(R.string.nro_tarjeta_invalido), ShadowToast.getTextOfLatestToast());
		// A null active network makes MapHelper.isNetworkAvailable return false.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		consult("1234567");
		assertEquals(activity.getString(R.string.no_conexion), ShadowToast.getTextOfLatestToast());
		idle();
		// Neither attempt reached the server.
		assertTrue(StubServer.requests.isEmpty());
	}

	@Test
	public void leavingSaldoWithNothingFocused() {
		start();
		open(1);
		// With no view holding focus, leaving Saldo must still open and show the map.
		shadowOf(activity).setCurrentFocus(null);
		open(0);
		assertTrue(MainActivity.fragmentStack.peek().getView().isShown());
	}

	@Test
	public void savedCardDropsDownOnEmptyField() {
		// Saved before start so the section finds the card when it builds its view.
		new Preferences(org.robolectric.RuntimeEnvironment.getApplication())
				.putStringList("tarjetas", new java.util.ArrayList<String>(java.util.List.of("1234567")));
		start();
		open(1);
		AutoCompleteTextView input = activity.findViewById(R.id.autoc_numtarjeta);
		// A click on the empty field shows the saved cards without any typing.
		input.performClick();
		assertTrue(input.isPopupShowing());
		assertEquals("1234567", input.getAdapter().getItem(0));
	}
}
