/*
 * Completes the phone choice in ResetWayFragment. Code 0 moves the activity to step 1, and a
 * non-zero code toasts its description if there is one. The finally block re-enables both choice
 * rows on every path, so the user can choose again after an error or a null reply.
 */
package com.evdaren.qorosqloud.ui.accountrecovery;

import android.text.TextUtils;
import android.widget.Toast;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

class SendPhoneCodeCallback implements ResultCallback {
    final ResetWayFragment fragment;

    SendPhoneCodeCallback(ResetWayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ApiResponse response) {
        try {
            if (response == null) {
                return;
            }

            if (response.getCode() != 0) {
                if (!TextUtils.isEmpty(response.getErrorDescription())) {
                    Toast.makeText(fragment.getActivity(), response.getErrorDescription(), Toast.LENGTH_LONG).show();
                }
                return;
            }

            fragment.activity.showIndexStep(1);
        } finally {
            fragment.phoneLayout.setEnabled(true);
            fragment.emailLayout.setEnabled(true);
        }
    }
}
