/*
 * Asks for confirmation when the clear-cards preference is tapped; only the yes button, through
 * ClearCardsConfirmListener, deletes the saved cards.
 */
package com.mivodex.tandilurbano.maps;

import android.app.AlertDialog;
import android.preference.Preference;

import com.mivodex.tandilurbano.R;

class ClearCardsClickListener implements Preference.OnPreferenceClickListener {

    final ConfiguracionFragment owner;

    ClearCardsClickListener(ConfiguracionFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Not cancelable, so the dialog closes only through yes or no; no has a null listener and
        // simply dismisses it.
        new AlertDialog.Builder(owner.b())
        .setMessage(owner.a(R.string.borrar_confirm))
        .setCancelable(false)
        .setPositiveButton(owner.a(R.string.yes), new ClearCardsConfirmListener(this))
        .setNegativeButton(owner.a(R.string.no), null).show();
        return true;
    }

}
