/*
 * Empties the contact-info field of ForgotAccountInputFragment when its clear icon is clicked.
 */
package com.evdaren.qorosqloud.ui.accountrecovery;

import android.view.View;

class ClearInputClickListener implements View.OnClickListener {
	final ForgotAccountInputFragment fragment;

	ClearInputClickListener(ForgotAccountInputFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.contentEdit.getEditableText().clear();
	}
}
