/*
 * Handles the reply to the request sent by SaldoFragment.fetchMovimientos(). A null body is
 * ignored; a trimmed body of 0, 1 or 2 shows a fixed message, and anything else is parsed as a
 * JSON array of movements. For 2 and for parsed replies the typed card number is added once to
 * owner.cards, persisted under tarjetas and given a new adapter. A non-empty result is pushed onto
 * MainActivity.fragmentStack as a MovimientosFragment.
 */
package com.mivodex.tandilurbano.maps;

import android.app.AlertDialog;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.mivodex.tandilurbano.MainActivity;
import com.mivodex.tandilurbano.R;
import com.mivodex.tandilurbano.model.MovementItem;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MovimientosCallback extends AjaxCallback<String> {

    final SaldoFragment owner;

    MovimientosCallback(SaldoFragment owner) {
        this.owner = owner;
    }

    public void onMovimientosResponse(String url, String json, AjaxStatus status) {

        List<MovementItem> listaMovimientos = new ArrayList<>();

        if (json != null) {
            // One OK-only dialog is created up front and shown only by the 0, 1 and 2 branches.
            AlertDialog dialog = new AlertDialog.Builder(owner.b()).setPositiveButton("OK", null).create();
            dialog.setTitle("");

            if (json.trim().equals("0")) {
                dialog.setMessage(owner.b(R.string.respuesta_0));
                dialog.show();
            } else if (json.trim().equals("1")) {
                dialog.setMessage(owner.b(R.string.respuesta_1));
                dialog.show();
            } else if (json.trim().equals("2")) {
                // The contains check keeps duplicates out, so the same card entered twice is
                // stored once; a fresh adapter over the updated list is set so the dropdown
                // reflects it.
                if (!owner.cards.contains(owner.cardInput.getText().toString())) {
                    this.owner.cards.add(this.owner.cardInput.getText().toString());
                    this.owner.cardStorage.putStringList("tarjetas", owner.cards);
                    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.owner.b(), R.layout.simple_list_item_1_custom, owner.cards);
                    this.owner.cardInput.setAdapter(adapter);
                }
                dialog.setMessage(this.owner.b(R.string.respuesta_2));
                dialog.show();
            } else {
                if (!owner.cards.contains(owner.cardInput.getText().toString())) {
                    owner.cards.add(owner.cardInput.getText().toString());
                    owner.cardStorage.putStringList("tarjetas", this.owner.cards);
                    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.owner.b(), android.R.layout.simple_list_item_1, this.owner.cards);
                    this.owner.cardInput.setAdapter(adapter);
                }
                try {

                    // Each element must be an object holding all eleven string fields below; a
                    // missing key or malformed body throws JSONException, which shows the error
                    // toast and keeps whatever items were added before the failure.
                    JSONArray listaMovimientosJSON = new JSONArray(json);

                    for (int i = 0 ;i < (listaMovimientosJSON.length()) ; i++) {
                        JSONObject movimientoJSON = listaMovimientosJSON.getJSONObject(i);
                        MovementItem movimiento = new MovementItem(movimientoJSON.getString("transaccion"),
                                movimientoJSON.getString("tipo"), movimientoJSON.getString("fecha"),
                                movimientoJSON.getString("hora"), movimientoJSON.getString("linea"),
                                movimientoJSON.getString("boleto"), movimientoJSON.getString("cant_pasajes"),
                                movimientoJSON.getString("importe"), movimientoJSON.getString("saldo"),
                                movimientoJSON.getString("saldo_viajes"), movimientoJSON.getString("recorrido"));
                        listaMovimientos.add(movimiento);
                    }
                } catch (JSONException e) {
                    Toast.makeText(this.owner.b(), R.string.error_movimientos, Toast.LENGTH_LONG).show();
                }

                // An empty array, or a failure on the first element, ends in the no-movements
                // toast instead of opening a screen.
                if (listaMovimientos != null && listaMovimientos.size() > 0) {

                    android.support.v4.app.t transaction = this.owner.d();
                    MovimientosFragment newFragment = new MovimientosFragment(listaMovimientos, this.owner.sectionId);

                    // The current top fragment gets l() before being covered; on an empty stack
                    // lastElement() throws NoSuchElementException, which is ignored so the push
                    // still happens.
                    try {
                        MainActivity.fragmentStack.lastElement().l();
                    } catch (NoSuchElementException ex) {}

                    MainActivity.fragmentStack.push(newFragment);

                    // The chained calls on the result of d() take content_frame, the new fragment
                    // and the name movimientos_tarjeta.
                    transaction.a().a(R.id.content_frame, newFragment).a("movimientos_tarjeta").b();
                } else {
                    Toast.makeText(this.owner.b(), R.string.no_movimientos, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void callback(String url, String json, AjaxStatus status) {
        // AQuery invokes this with the reply; it only forwards to onMovimientosResponse.
        onMovimientosResponse(url, json, status);
    }
}
