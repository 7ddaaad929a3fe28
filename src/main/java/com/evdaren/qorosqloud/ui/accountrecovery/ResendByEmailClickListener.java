/*
 * Resends the code to the stored email target and restarts the 60-second countdown that re-enables
 * the button.
 */
package com.evdaren.qorosqloud.ui.accountrecovery;

import android.view.View;
import android.widget.Button;

class ResendByEmailClickListener implements View.OnClickListener {
	final VerifyCodeFragment fragment;

	ResendByEmailClickListener(VerifyCodeFragment fragment) {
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
