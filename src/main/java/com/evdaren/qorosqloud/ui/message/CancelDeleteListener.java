/*
 * Handles the cancel button of the message delete confirmation dialog by closing the dialog; no
 * delete request is made and the stored listener is not consulted.
 */
package com.evdaren.qorosqloud.ui.message;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    final MessageItemActionListener callback;

    CancelDeleteListener(MessageItemActionListener callback2) {
        callback = callback2;
    }

    @Override public void onClick( DialogInterface dialogInterface, int which ) {
        dialogInterface.dismiss();
    }
}
