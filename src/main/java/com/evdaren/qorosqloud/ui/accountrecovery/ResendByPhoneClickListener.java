/*
 * Resends the code to the stored phone target and restarts the 60-second countdown that re-enables
 * the button.
 */
package com.evdaren.qorosqloud.ui.accountrecovery;

import android.view.View;
import android.widget.Button;

class ResendByPhoneClickListener implements View.OnClickListener {
	final VerifyCodeFragment fragment;

	ResendByPhoneClickListener(VerifyCodeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.countdown = 60;
		fragment.sendButton.setEnabled(false);
		fragment.handler.sendEmptyMessage(1);
		fragment.sendRequest((Button) v).send();
	}
}
