package com.evdaren.qorosqloud.ui.activitys.settings;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows closeButton2 while the field has text, as the field's focus listener does.
 */
class NewPasswordTextWatcher implements TextWatcher {
	final ActivityChangePassword activity;

	NewPasswordTextWatcher(ActivityChangePassword activity) {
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
		activity.closeButton2.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
	}
}
