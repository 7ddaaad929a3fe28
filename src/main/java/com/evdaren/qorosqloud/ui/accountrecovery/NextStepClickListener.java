/*
 * On click, sends the account lookup only when the contact field has non-blank text.
 */
package com.evdaren.qorosqloud.ui.accountrecovery;

import android.view.View;
import android.widget.Button;

class NextStepClickListener implements View.OnClickListener {
	final ForgotAccountInputFragment fragment;
	private final Button button;

	NextStepClickListener(ForgotAccountInputFragment fragment, Button button) {
		this.fragment = fragment;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		if (fragment.hasContent()) {
			// Disabling the button blocks duplicate requests until NextStepCallback re-enables it.
			button.setEnabled(false);
			fragment.sendRequest(fragment.type, button).send();
		}
	}
}
