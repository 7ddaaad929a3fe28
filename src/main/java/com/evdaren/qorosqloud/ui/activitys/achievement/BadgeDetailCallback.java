/*
 * Handles the reply to a badge detail request for ActivityBadgetDetailInfo. A null reply shows a
 * connection-error toast, and a nonzero code goes to ErrorDialog. Code 0 stores the profile as the
 * activity's badge and displays it.
 */
package com.evdaren.qorosqloud.ui.activitys.achievement;

import android.widget.Toast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.ProfileResponse;
import com.evdaren.qorosqloud.ui.dialog.ErrorDialog;

class BadgeDetailCallback implements ResultCallback{
	final ActivityBadgetDetailInfo activity;
	BadgeDetailCallback(ActivityBadgetDetailInfo activity) {
		this.activity = activity;
	}
	@Override
	public void onResponse(ApiResponse response) {
		if(null==response){
			Toast.makeText(activity, R.string.conncet_error, Toast.LENGTH_SHORT).show();
		}else if (response.getCode() != 0) {
			ErrorDialog.showIfErrorCode(activity, response.getCode());
		} else {
			// Code 0 is taken to mean the reply is a ProfileResponse, and this cast relies on
			// that. The badge stored here is what the share code reads later.
			activity.badge		= ((ProfileResponse)response).getProfile();
			activity.showBadge(activity.badge);
		}		
	}

}
