/*
 * Closes the dialog whose button was pressed; the callback this listener belongs to is stored but
 * not read here.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final PickupResponseCallback owner;

    DismissDialogListener(PickupResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        arg0.dismiss();
    }
}
