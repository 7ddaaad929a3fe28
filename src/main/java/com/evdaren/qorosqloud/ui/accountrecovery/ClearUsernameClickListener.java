/*
 * Empties the username field of ForgotPasswordInputFragment when its clear icon is clicked, by
 * clearing the field's editable text.
 */
package com.evdaren.qorosqloud.ui.accountrecovery;

import android.view.View;

class ClearUsernameClickListener implements View.OnClickListener {
	final ForgotPasswordInputFragment fragment;

	ClearUsernameClickListener(ForgotPasswordInputFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.usernameEdit.getEditableText().clear();
	}
}
