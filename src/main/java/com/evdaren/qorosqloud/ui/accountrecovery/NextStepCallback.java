/*
 * Handles the server's reply to the account lookup. On success it moves the activity to the next
 * step.
 */
package com.evdaren.qorosqloud.ui.accountrecovery;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

class NextStepCallback implements ResultCallback {
	final ForgotAccountInputFragment fragment;
	private final Button button;

	NextStepCallback(ForgotAccountInputFragment fragment, Button button) {
		this.fragment = fragment;
		this.button = button;
	}

	@Override
	public void onResponse(ApiResponse response) {
		try {
			if (response == null) {
				return;
			}
			// A non-zero code is a failure; the error text is toasted only when it is non-empty.
			if (response.getCode() != 0) {
				if (!TextUtils.isEmpty(response.getErrorDescription()))
					Toast.makeText(fragment.getActivity(), response.getErrorDescription(), Toast.LENGTH_LONG).show();
				return;
			}
			// The untrimmed field text is passed on as the target of the next step.
			fragment.activity.showEmailStep(fragment.contentEdit.getEditableText().toString());
		} finally {
			// Runs on every path, including a null response and both early returns, so the button
			// never stays disabled.
			button.setEnabled(true);
		}
	}
}
