/*
 * Request callback that takes no action on any reply, whether it is null, a success or an error
 * code; it only keeps the activity reference.
 */
package com.evdaren.qorosqloud.ui.activitys.login;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

// 请求结果不加以处理
class EmptyResponseCallback implements ResultCallback {
	
	final ActivityLogin activity;
	
	EmptyResponseCallback(ActivityLogin activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ApiResponse response) {
		if (response == null || response.getCode() == 0) {
			
		} 
	}

}
