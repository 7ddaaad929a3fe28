/*
 * Negative-button handler for the share dialog. It only dismisses the dialog, leaving the store
 * fragment and its WebView unchanged.
 */
package com.evdaren.qorosqloud.ui.activitys.store;

import android.content.DialogInterface;

/**
 * 分享dialog的Cancel事件
 */
class ShareDialogCancelListener implements DialogInterface.OnClickListener {
    /** The store. */
    final ActivityStore store;

    /**
     * Instantiates a new share dialog cancel listener.
     *
     * @param store the store
     */
    ShareDialogCancelListener(ActivityStore store) {
        this.store = store;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
