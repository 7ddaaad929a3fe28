/*
 * Positive-button handler for the share dialog. Confirming just dismisses the dialog, with no
 * further action on the shared text.
 */
package com.evdaren.qorosqloud.ui.activitys.store;

import android.content.DialogInterface;

/**
 * 分享dialog的OK事件
 */
class ShareDialogOkListener implements DialogInterface.OnClickListener {
    /** The store. */
    final ActivityStore store;

    /**
     * Instantiates a new share dialog ok listener.
     *
     * @param store the store
     */
    ShareDialogOkListener(ActivityStore store) {
        this.store = store;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
