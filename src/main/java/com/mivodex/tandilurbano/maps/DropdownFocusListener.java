/*
 * Shows the card suggestions when the empty field gains focus and hides the soft keyboard when it
 * loses focus.
 */
package com.mivodex.tandilurbano.maps;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

class DropdownFocusListener implements View.OnFocusChangeListener {

    final SaldoFragment owner;

    DropdownFocusListener(SaldoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        final AutoCompleteTextView input = (AutoCompleteTextView) v;
        if (hasFocus && (input.getText().length() == 0)) {
            input.showDropDown();
        } else if (!hasFocus) {
            final InputMethodManager imm = (InputMethodManager) owner.b().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(owner.i().getWindowToken(), 0);
        }

    }
}
