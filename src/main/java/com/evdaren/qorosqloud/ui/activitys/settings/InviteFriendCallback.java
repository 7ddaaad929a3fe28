/*
 * Ends an invite request on ActivityFriendInfo. The loading dialog always closes, a failure shows
 * the server's error description, and a success shows the invite toast.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import android.widget.Toast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

class InviteFriendCallback implements ResultCallback {
    final ActivityFriendInfo activity;

    InviteFriendCallback(ActivityFriendInfo activity) {
        this.activity = activity;
    }

    public void onResponse(ApiResponse response) {
    	// Dismissed before the null check, so a null response still closes the dialog.
    	activity.dismissDialog();
        if (response != null) {
        	if(response.getCode() != 0){
        		Toast.makeText(activity, response.getErrorDescription() , Toast.LENGTH_SHORT).show();
        	}else{
        		Toast.makeText(activity, R.string.invite_success, Toast.LENGTH_SHORT).show();
        		// Only a successful invite sets dataChanged; a failure leaves it as it was.
        		activity.dataChanged = true;
        	}
        }
    }
}
