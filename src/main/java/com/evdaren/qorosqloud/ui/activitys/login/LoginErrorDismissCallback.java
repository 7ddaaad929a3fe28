/*
 * Closes the activity's loading dialog when a request fails, either by a null reply or by a
 * non-zero code. A reply with code 0 leaves the dialog as it is.
 */
package com.evdaren.qorosqloud.ui.activitys.login;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

// 请求失败时关闭加载对话框
class LoginErrorDismissCallback implements ResultCallback {
	
	final ActivityLogin activity;
	
	LoginErrorDismissCallback(ActivityLogin activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ApiResponse response) {
		// 连接错误
		if (response == null) {
			activity.loadingDialog.dismiss();
			return;
		}
		
		// 服务器返回错误码
		if (response.getCode() != 0) {
			activity.loadingDialog.dismiss();
			return;
		}
	}

}
