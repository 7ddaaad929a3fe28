/*
 * Closes ActivityFriendInfo with its result once the request returns code 0; on a null or failed
 * response, the screen stays open and nothing is shown.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

class FriendInfoRefreshCallback implements ResultCallback {
    final ActivityFriendInfo activity;

    FriendInfoRefreshCallback(ActivityFriendInfo activity) {
        this.activity = activity;
    }

    public void onResponse(ApiResponse response) {
    	if(response != null && response.getCode() == 0){
    		activity.finishWithResult();
    	}
    }
}
