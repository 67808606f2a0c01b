/*
 * Consumes only the IME next action by returning true, so its default focus move is skipped; every
 * other action returns false.
 */
package com.mivodex.tandilurbano.maps;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorDoneListener implements TextView.OnEditorActionListener {
    final SaldoFragment owner;

    EditorDoneListener(SaldoFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        return actionId == EditorInfo.IME_ACTION_NEXT;
    }
}
