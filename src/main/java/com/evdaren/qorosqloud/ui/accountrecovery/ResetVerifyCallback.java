/*
 * Handles the reply to a request started from ForgotPasswordInputFragment. On code 0 it stores the
 * access token from the ContactInfoResponse in AppSettings, then passes the contact data and the
 * trimmed username to showNextStep. A non-zero code toasts the description if there is one. The
 * finally block re-enables the send button on every path, including a null reply or a thrown
 * exception.
 */
package com.evdaren.qorosqloud.ui.accountrecovery;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;

import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.ContactInfoResponse;

class ResetVerifyCallback implements ResultCallback {
    final ForgotPasswordInputFragment fragment;
    /**
     * The button supplied by the caller, re-enabled in the finally block whenever a reply arrives.
     */
    private final Button sendButton;

    ResetVerifyCallback(ForgotPasswordInputFragment fragment, Button sendButton) {
        this.fragment = fragment;
        this.sendButton = sendButton;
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

            ContactInfoResponse data = (ContactInfoResponse) response;
            AppSettings.saveAccessToken(fragment.activity, data.getAccessToken());
            // The username is read from the input at reply time, so an edit made while the request
            // was pending is the value passed on.
            fragment.activity.showNextStep(data, fragment.usernameEdit.getEditableText().toString().trim());
        } finally {
            sendButton.setEnabled(true);
        }
    }
}
