/*
 * Reports the outcome of the password reset to NewPasswordFragment. An error with a description
 * goes to statusText, code 0 calls initNextButton on the activity, and a null reply is ignored
 * without any message.
 */
package com.evdaren.qorosqloud.ui.accountrecovery;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

class ResetPasswordCallback implements ResultCallback {
    final NewPasswordFragment fragment;

    ResetPasswordCallback(NewPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response == null) {
            return;
        }

        if (response.getCode() != 0) {
            if(!TextUtils.isEmpty(response.getErrorDescription())){
                fragment.statusText.setText(response.getErrorDescription());
            }
        } else {
            fragment.activity.initNextButton();
        }
    }
}
