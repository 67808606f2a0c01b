/*
 * Dialog button handler that cancels the dialog it is attached to, whichever button was pressed.
 */
package com.mivodex.tandilurbano.utils;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }

}
