/*
 * Click handler that dismisses the ConfirmDialog captured at construction and ignores the
 * DialogInterface and the button passed to onClick.
 */
package com.evdaren.qorosqloud.ui.activitys.main;

import android.content.DialogInterface;

import com.evdaren.qorosqloud.ui.dialog.ConfirmDialog;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final ActivityMain activity;
    private final ConfirmDialog dialog;

    DismissDialogListener(ActivityMain activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
