/*
 * Handles the reply to the code check built by ResetVerifyFragment.verifyCode. A null reply shows
 * the send-failure text. A non-zero code shows the server description when present. Code 0 is read
 * as a SecurityTokenResponse whose token goes to showAccountStep.
 */
package com.evdaren.qorosqloud.ui.accountrecovery;

import android.text.TextUtils;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.SecurityTokenResponse;

class ResendCodeCallback implements ResultCallback {
    final ResetVerifyFragment fragment;

    ResendCodeCallback(ResetVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response == null) {
            fragment.hintText.setText(R.string.sent_fail);
            return;
        }

        if (response.getCode() != 0) {
            // An empty description leaves the earlier hint text unchanged.
            if (!TextUtils.isEmpty(response.getErrorDescription())) {
                fragment.hintText.setText(response.getErrorDescription());
            }
        } else {
            SecurityTokenResponse data = (SecurityTokenResponse) response;
            fragment.activity.showAccountStep(data.getSecurityToken());
        }
    }
}
