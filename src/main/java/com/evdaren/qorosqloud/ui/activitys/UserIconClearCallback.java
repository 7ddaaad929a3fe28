package com.evdaren.qorosqloud.ui.activitys;

import android.content.SharedPreferences;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

class UserIconClearCallback implements ResultCallback {
	final UserIconSaveCallback parent;
	private final SharedPreferences preferences;

	UserIconClearCallback(UserIconSaveCallback parent, SharedPreferences preferences) {
		this.parent = parent;
		this.preferences = preferences;
	}

	@Override
	public void onResponse(ApiResponse response) {
		if (response == null || response.getCode() != 0)
			return;
		preferences.edit().clear().commit();
	}
}
