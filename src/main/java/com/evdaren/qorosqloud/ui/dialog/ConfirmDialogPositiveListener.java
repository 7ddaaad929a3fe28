/*
 * Forwards a tap on the confirm button to the dialog's confirm listener, if one is set, passing
 * the dialog itself. The dialog stays open.
 */
package com.evdaren.qorosqloud.ui.dialog;

import android.view.View;

import com.evdaren.qorosqloud.R;

/**
 * ConfirmDialog使用的内部监听器
 */
class ConfirmDialogPositiveListener implements View.OnClickListener {

    final ConfirmDialog dialog;

    ConfirmDialogPositiveListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.confirmListener != null) {
            // which is R.id.confirm_btn rather than DialogInterface.BUTTON_POSITIVE, so a listener
            // shared with framework dialogs must check for this id.
            dialog.confirmListener.onClick(dialog.self, R.id.confirm_btn);
        }
    }

}
