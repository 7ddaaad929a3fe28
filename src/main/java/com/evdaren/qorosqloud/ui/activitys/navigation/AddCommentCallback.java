/*
 * Handles the server's reply to posting a comment from ActivityAddComment; each outcome shows its
 * own toast, and every branch ends by finishing the activity.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

class AddCommentCallback implements ResultCallback{
	
	final ActivityAddComment activity;
	
	AddCommentCallback(ActivityAddComment activity){
		this.activity = activity;
	}
	
	@Override
	public void onResponse(ApiResponse res) {
		if (res == null) {
			activity.showToast("连接超时!");
			activity.finishActivity();
		}else if(res.getCode() != 0){
			activity.showToast("评论失败!code=" + res.getCode());
			activity.finishActivity();
		}else{
			activity.showToast("评论成功!");
			activity.dismissProgress();
			activity.finishActivity();
		}
		
	}
}
