/*
 * Runs a balance query on tap: an invalid number stops at the toast from validateCardNumber();
 * otherwise the soft keyboard is closed for the focused view and fetchMovimientos() starts the
 * request.
 */
package com.mivodex.tandilurbano.maps;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchClickListener implements View.OnClickListener {

    final SaldoFragment owner;

    SearchClickListener(SaldoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.validateCardNumber()) {
            ((InputMethodManager) owner.b().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(owner.b().getCurrentFocus().getWindowToken(), 0);
            this.owner.fetchMovimientos();
        }
    }
}
