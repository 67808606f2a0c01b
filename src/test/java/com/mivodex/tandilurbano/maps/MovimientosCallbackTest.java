/*
 * Calls MovimientosCallback directly with no server to check its failure paths. A cut-off JSON
 * reply shows the error toast and then the no-movements toast. An empty array shows only the
 * no-movements toast. In both cases nothing is pushed above Saldo, and the typed card is still
 * saved in saldo.cards.
 */
package com.mivodex.tandilurbano.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.mivodex.tandilurbano.AppTestCase;
import com.mivodex.tandilurbano.MainActivity;
import com.mivodex.tandilurbano.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MovimientosCallbackTest extends AppTestCase {

	@Test
	public void malformedOrEmptyListToastsAndKeepsSaldo() {
		start();
		open(1);
		SaldoFragment saldo = (SaldoFragment) MainActivity.fragmentStack.peek();
		((TextView) activity.findViewById(R.id.autoc_numtarjeta)).setText("5555555");
		new MovimientosCallback(saldo).callback("url", "[{\"tipo\":", null);
		// showedToast searches every toast shown, so the error toast is found even though another
		// toast came after it.
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.error_movimientos)));
		assertEquals(activity.getString(R.string.no_movimientos), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		new MovimientosCallback(saldo).callback("url", "[]", null);
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(activity.getString(R.string.no_movimientos), ShadowToast.getTextOfLatestToast());
		// A stack size of 1 means only Saldo is open.
		assertEquals(1, MainActivity.fragmentStack.size());
		assertEquals("[5555555]", saldo.cards.toString());
	}
}
