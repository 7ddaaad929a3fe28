package com.evdaren.qorosqloud.ui.activitys.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the username clear button while the field has text, as the field's focus listener does.
 */
class UsernameTextWatcher implements TextWatcher {
	final ActivityLogin activity;

	UsernameTextWatcher(ActivityLogin activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.userNameDelView.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
	}
}
