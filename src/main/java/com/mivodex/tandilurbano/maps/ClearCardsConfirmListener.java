/*
 * Deletes the stored card list once the clear confirmation is accepted, then reports it with a
 * long toast.
 */
package com.mivodex.tandilurbano.maps;

import android.content.DialogInterface;
import android.widget.Toast;

import com.mivodex.tandilurbano.R;

class ClearCardsConfirmListener implements DialogInterface.OnClickListener {

    final ClearCardsClickListener owner;

    ClearCardsConfirmListener(ClearCardsClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Same key SaldoFragment reads in its c(); that fragment's in-memory cards list is not
        // touched here.
        this.owner.owner.cardStorage.remove("tarjetas");
        Toast.makeText(owner.owner.b(), R.string.memoria_borrada, Toast.LENGTH_LONG).show();
    }
}
