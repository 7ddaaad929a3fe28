/*
 * Handles the phone resend reply from ResetVerifyFragment by toasting a non-empty error
 * description. Null replies and code 0 are ignored, and the countdown started by the click is left
 * running.
 */
package com.evdaren.qorosqloud.ui.accountrecovery;

import android.text.TextUtils;
import android.widget.Toast;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

class ToastErrorCallback implements ResultCallback {
    final ResetVerifyFragment fragment;

    ToastErrorCallback(ResetVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response == null) {
            return;
        }

        if (response.getCode() != 0) {
            if (!TextUtils.isEmpty(response.getErrorDescription())) {
                Toast.makeText(fragment.getActivity(), response.getErrorDescription(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
