/*
 * Receives the server reply to a remove-messages request and reports the outcome to the user with
 * a toast. On success it hands the deleted ids to the message box fragment, which reloads the
 * list. On failure it closes the progress dialog itself.
 */
package com.evdaren.qorosqloud.ui.message;

import android.text.TextUtils;
import android.widget.Toast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

class DeleteMessagesCallback implements ResultCallback {
    final MessageBoxFragment fragment;
    private final int[] deletedIds;

    DeleteMessagesCallback(MessageBoxFragment messageBoxFragment, int[] ids) {
        fragment = messageBoxFragment;
        deletedIds = ids;
    }

    @Override public void onResponse( ApiResponse apiResponse) {
        // A null response counts as a failure: the progress dialog is closed and the generic
        // failure text is shown.
        if (apiResponse == null) {
            fragment.dismissProgress();
            Toast.makeText(fragment.getActivity(), R.string.remove_fail, Toast.LENGTH_SHORT).show();
        } else if (apiResponse.getCode() != 0) {
            fragment.dismissProgress();
            // The server's own error text is preferred; a null or empty description falls back to
            // the generic failure text.
            if (!TextUtils.isEmpty(apiResponse.getErrorDescription())) {
                Toast.makeText(fragment.getActivity(), apiResponse.getErrorDescription(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(fragment.getActivity(), R.string.remove_fail, Toast.LENGTH_SHORT).show();
            }
        } else {
            // The progress dialog stays open on success, because onActionDone starts a reload
            // whose LoadMessagesCallback dismisses it.
            Toast.makeText(this.fragment.getActivity(), R.string.remove_success, Toast.LENGTH_SHORT).show();
            fragment.onActionDone(deletedIds, 0);
        }
    }
}
