/*
 * Ends a remove-friend request on ActivityFriendInfo the same way as the invite callback, closing
 * the dialog and showing a toast for the error or the success.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import android.widget.Toast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

class RemoveFriendCallback implements ResultCallback {
    final ActivityFriendInfo activity;

    RemoveFriendCallback(ActivityFriendInfo activity) {
        this.activity = activity;
    }

    public void onResponse(ApiResponse response) {
    	activity.dismissDialog();
        if (response != null) {
        	if(response.getCode() != 0){
        		Toast.makeText(activity, response.getErrorDescription() , Toast.LENGTH_SHORT).show();
        	}else{
        		Toast.makeText(activity, R.string.remove_success, Toast.LENGTH_SHORT).show();
        		activity.dataChanged = true;
        		// On success, mode 1 is set before updateButtons so the buttons are redrawn for
        		// that mode; dataChanged is set as for an invite.
        		activity.mode = 1;
        		activity.updateButtons();
        	}
        }
    }
}
