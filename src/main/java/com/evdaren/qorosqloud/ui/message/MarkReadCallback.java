/*
 * Handles the reply to a mark-as-read request. Only a non-null reply with code 0 passes the ids to
 * MessageBoxFragment.onActionDone with tag 1, which flags the matching local messages as read.
 */
package com.evdaren.qorosqloud.ui.message;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

class MarkReadCallback implements ResultCallback {
    final MessageBoxFragment fragment;
    private final int ids[];

    MarkReadCallback( MessageBoxFragment messageBoxFragment, int[] ids ) {
        fragment = messageBoxFragment;
        this.ids = ids;
    }

    @Override public void onResponse( ApiResponse apiResponse ) {
        // Failed or missing replies are dropped without a message, so local read flags change only
        // after the server accepts the request.
        if (apiResponse == null)
            return;
        if (apiResponse.getCode() != 0)
            return;
        fragment.onActionDone( ids,  1);
    }
}
