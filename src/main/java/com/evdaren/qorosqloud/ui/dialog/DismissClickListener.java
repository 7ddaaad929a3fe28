/*
 * Click handler that closes only the dialog it is attached to, leaving the owning map settings
 * dialog open.
 */
package com.evdaren.qorosqloud.ui.dialog;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final MapSettingsDialog owner;

    DismissClickListener(MapSettingsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
