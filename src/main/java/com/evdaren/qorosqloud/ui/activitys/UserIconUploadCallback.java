package com.evdaren.qorosqloud.ui.activitys;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.FileUrlResponse;
import com.evdaren.qorosqloud.response.UserInfo;

class UserIconUploadCallback implements ResultCallback {
	private final FileUrlResponse response;
	final ActivityCutPhoto activity;

	UserIconUploadCallback(ActivityCutPhoto activity, FileUrlResponse response) {
		this.activity = activity;
		this.response = response;
	}

	@Override
	public void onResponse(ApiResponse response) {
		activity.dismissProgress();
		if (response == null) {
			activity.saveUserIconId(this.response.getFileName());
			if (activity.picturePath != null) {
				activity.saveUploadPath(activity.picturePath);
				activity.returnResult(activity.getString(R.string.JSO_ATT_USER_ICON_PATH), activity.picturePath);
			}
		} else if (response.getCode() != 0) {
			activity.saveUserIconId(this.response.getFileName());
			if (activity.picturePath != null) {
				activity.saveUploadPath(activity.picturePath);
				activity.returnResult(activity.getString(R.string.JSO_ATT_USER_ICON_PATH), activity.picturePath);
			}
		} else {
			activity.clearUploadState();
			UserInfo.saveUserIconId(activity, this.response.getFileName());
			activity.returnResult(activity.getString(R.string.JSO_ATT_USER_ICON_ID), this.response.getFileName());
		}
	}
}
