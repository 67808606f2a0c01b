/*
 * Opens the full suggestion list when the tapped card field is still empty; once text is typed,
 * normal filtering drives the suggestions.
 */
package com.mivodex.tandilurbano.maps;

import android.view.View;
import android.widget.AutoCompleteTextView;

class DropdownClickListener implements View.OnClickListener {

    final SaldoFragment owner;

    DropdownClickListener(SaldoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        final AutoCompleteTextView input = (AutoCompleteTextView) v;
        if (input.getText().length() == 0)
            input.showDropDown();
    }

}
