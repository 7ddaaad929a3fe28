/*
 * Forwards a tap on the cancel button to the dialog's cancel listener, if one is set, passing the
 * dialog itself. The dialog stays open.
 */
package com.evdaren.qorosqloud.ui.dialog;

import android.view.View;

import com.evdaren.qorosqloud.R;

/**
 * ConfirmDialog使用的内部监听器
 */
class ConfirmDialogNegativeListener implements View.OnClickListener {

    final ConfirmDialog dialog;

    ConfirmDialogNegativeListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.cancelListener != null) {
            // which is R.id.canel_btn rather than DialogInterface.BUTTON_NEGATIVE, so a listener
            // shared with framework dialogs must check for this id.
            dialog.cancelListener.onClick(dialog.self, R.id.canel_btn);
        }
    }
}
