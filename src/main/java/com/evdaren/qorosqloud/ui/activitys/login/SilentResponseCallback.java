/*
 * Accepts any request reply, null included, and ignores it, leaving the login screen untouched.
 */
package com.evdaren.qorosqloud.ui.activitys.login;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

// 请求结果不加以处理
class SilentResponseCallback implements ResultCallback {
	
	final ActivityLogin activity;
	
	SilentResponseCallback(ActivityLogin activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ApiResponse response) {
	}

}
