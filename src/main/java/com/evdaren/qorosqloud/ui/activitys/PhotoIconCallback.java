/*
 * Handles the reply to the cropped-icon upload. A null reply or a non-zero code counts as failure:
 * the local path is saved for a later retry and returned to the caller as the result. Code 0
 * passes the FileUrlResponse on to a user update request that sets the icon id, and the progress
 * dialog stays open here.
 */
package com.evdaren.qorosqloud.ui.activitys;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.FileUrlResponse;

import java.io.File;

class PhotoIconCallback implements ResultCallback {
	final ActivityCutPhoto activity;
	private final File file;

	PhotoIconCallback(ActivityCutPhoto pActivity, File f) {
		activity = pActivity;
		file = f;
	}

	@Override
	public void onResponse(ApiResponse response) {
		if (response == null) {
			activity.saveUploadPath( file.getAbsolutePath());

			activity.dismissProgress();
			activity.returnResult(
					activity.getString(R.string.JSO_ATT_USER_ICON_PATH),
					file.getAbsolutePath());
		} else if (response.getCode() != 0) {
			activity.saveUploadPath( file.getAbsolutePath());

			activity.dismissProgress();
			activity.returnResult(
					activity.getString(R.string.JSO_ATT_USER_ICON_PATH),
					file.getAbsolutePath());
		} else {
			FileUrlResponse pojo = ((FileUrlResponse) response);
			pojo.getFileName();
			ActivityCutPhoto.createIconRequestFor(activity, pojo).send();
		}
	}
}
