package com.evdaren.qorosqloud.ui.activitys;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.connect.request.UserUpdateRequest;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.FileUrlResponse;

class UserIconSaveCallback implements ResultCallback {
	private final Context context;
	private final SharedPreferences preferences;

	UserIconSaveCallback(Context context, SharedPreferences preferences) {
		this.context = context;
		this.preferences = preferences;
	}

	@Override
	public void onResponse(ApiResponse response) {
		if (response == null || response.getCode() != 0)
			return;
		FileUrlResponse resp = (FileUrlResponse) response;
		String iconId = resp.getFileName();
		UserUpdateRequest request = new UserUpdateRequest(context);
		request.addAction("UserIconId", resp.getFileName());
		request.setCallback(new UserIconClearCallback(this, preferences));
		request.send();
	}
}
