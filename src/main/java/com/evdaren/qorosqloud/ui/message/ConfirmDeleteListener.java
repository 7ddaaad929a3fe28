/*
 * Handles the confirm button of the message delete confirmation dialog. It passes the message ids
 * captured when the dialog was built to the list fragment's action listener, then closes the
 * dialog.
 */
package com.evdaren.qorosqloud.ui.message;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final MessageItemActionListener callback;
    private final int ids[];

    ConfirmDeleteListener(MessageItemActionListener messageItemActionListener, int[] is) {
        callback = messageItemActionListener;
        ids = is;
    }

    /**
     * With no action listener attached to the list fragment, the ids are dropped, but the dialog
     * is still closed.
     */
    @Override public void onClick( DialogInterface dialogInterface, int which ) {
        if (callback.fragment.loadMoreListener != null)
            callback.fragment.loadMoreListener.onDeleteMessages(ids);
        dialogInterface.dismiss();
    }
}
