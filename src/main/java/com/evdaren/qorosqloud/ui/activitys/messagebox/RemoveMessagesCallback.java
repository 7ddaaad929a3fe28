/*
 * Shows the result of a delete request as a toast after hiding the loading dialog. A null response
 * gives the generic failure text. A non-zero code gives the server's error description, or the
 * generic text if that description is empty. Code 0 shows the success text and then updates the
 * captured ids with state 0 in the activity.
 */
package com.evdaren.qorosqloud.ui.activitys.messagebox;

import android.text.TextUtils;
import android.widget.Toast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.connect.request.ResultCallback;

class RemoveMessagesCallback implements ResultCallback {
	private final int[] messageIds;
	final ActivityMessageBox activity;
	
	RemoveMessagesCallback(ActivityMessageBox activity, int[] idList) {
		this.activity = activity;
		messageIds = idList;
	}
	
	@Override
	public void onResponse(ApiResponse response) {
		activity.dismissLoading();
		if (null == response) {
			Toast.makeText(activity, R.string.remove_fail, Toast.LENGTH_SHORT).show();
		} else if (0 != response.getCode()) {
			if (!TextUtils.isEmpty(response.getErrorDescription())) {
				Toast.makeText(activity, response.getErrorDescription(), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, R.string.remove_fail, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity, R.string.remove_success, Toast.LENGTH_SHORT).show();
			activity.updateSelection(messageIds, 0);
		}
	}
}
