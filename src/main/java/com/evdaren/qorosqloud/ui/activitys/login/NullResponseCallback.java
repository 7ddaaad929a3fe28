/*
 * Discards every reply, null or not, without touching the activity it holds.
 */
package com.evdaren.qorosqloud.ui.activitys.login;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

// 与SilentResponseCallback功能相同
class NullResponseCallback implements ResultCallback {
	
	final ActivityLogin activity;
	
	NullResponseCallback(ActivityLogin activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ApiResponse response) {
	}

}
