/*
 * Reports a failed resend to the user.
 */
package com.evdaren.qorosqloud.ui.accountrecovery;

import android.text.TextUtils;
import android.widget.Toast;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

class ShowErrorCallback implements ResultCallback {

	final VerifyCodeFragment fragment;

	ShowErrorCallback(VerifyCodeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(ApiResponse apiResponse) {
		// Toasts only when there is a response, its code is non-zero and its description is
		// non-empty. Success and null stay silent, and the button is left to the countdown.
		if (apiResponse != null && apiResponse.getCode() != 0 && !TextUtils.isEmpty(apiResponse.getErrorDescription()))
			Toast.makeText(fragment.getActivity(), apiResponse.getErrorDescription(), Toast.LENGTH_LONG).show();
	}
}
