/*
 * On click, sends the password-method request only when the username field has non-blank text.
 */
package com.evdaren.qorosqloud.ui.accountrecovery;

import android.view.View;
import android.widget.Button;

class NextUsernameClickListener implements View.OnClickListener {
	final ForgotPasswordInputFragment fragment;
	private final Button button;

	NextUsernameClickListener(ForgotPasswordInputFragment fragment, Button button) {
		this.fragment = fragment;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		if (fragment.hasContent()) {
			// Disabled before sending; the button goes to the request's callback.
			button.setEnabled(false);
			fragment.sendRequest(button).send();
		}
	}
}
