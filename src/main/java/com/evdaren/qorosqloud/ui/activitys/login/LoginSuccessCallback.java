/*
 * Final step of the login chain started in CarBindingCallback. On a successful reply it saves the
 * typed user name as the last login name, starts the intent staged in activity.pendingIntent and
 * finishes the login screen. Null or failing replies do nothing.
 */
package com.evdaren.qorosqloud.ui.activitys.login;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.AppSettings;

// 登陆成功进入主页面
class LoginSuccessCallback implements ResultCallback {
	
	final CarBindingCallback carBindingCallback;
	
	LoginSuccessCallback(CarBindingCallback carBindingCallback) {
		this.carBindingCallback = carBindingCallback;
	}

	@Override
	public void onResponse(ApiResponse response) {
		if (response == null || response.getCode() != 0) {
			return;
		}
		// The name is read from the edit field now, so it is whatever the field holds when the
		// requests finish.
		AppSettings.saveLastLoginName(carBindingCallback.activity, carBindingCallback.activity.userNameEdit.getEditableText().toString());
		carBindingCallback.activity.startActivity(carBindingCallback.activity.pendingIntent);
		carBindingCallback.activity.finish();
	}

}
