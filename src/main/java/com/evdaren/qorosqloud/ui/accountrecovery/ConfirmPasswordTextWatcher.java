package com.evdaren.qorosqloud.ui.accountrecovery;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the confirmation clear icon while the field has text.
 */
class ConfirmPasswordTextWatcher implements TextWatcher {
	final NewPasswordFragment fragment;

	ConfirmPasswordTextWatcher(NewPasswordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		fragment.clearConfirmIcon.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
	}
}
