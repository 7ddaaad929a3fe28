/*
 * Result callback for a mark-as-read request: a non-null response with code 0 makes the activity
 * update the captured message ids with state 1, and anything else is silently ignored.
 */
package com.evdaren.qorosqloud.ui.activitys.messagebox;

import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.connect.request.ResultCallback;

class MarkMessagesCallback implements ResultCallback {
	private final int[] messageIds;
	final ActivityMessageBox activity;
	
	MarkMessagesCallback(ActivityMessageBox activity, int[] idList) {
		this.activity = activity;
		this.messageIds = idList;
	}
	
	@Override
	public void onResponse(ApiResponse response) {
		if (null != response && 0 == response.getCode())
			activity.updateSelection(messageIds, 1);
	}
}
