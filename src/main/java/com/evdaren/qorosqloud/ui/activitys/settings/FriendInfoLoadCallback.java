/*
 * Passes a successful user profile response to ActivityFriendInfo.bindUserInfo; a null or failed
 * response is dropped without notice.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.UserProfileResponse;

class FriendInfoLoadCallback implements ResultCallback {
    final ActivityFriendInfo activity;

    FriendInfoLoadCallback(ActivityFriendInfo activity) {
        this.activity = activity;
    }

    public void onResponse(ApiResponse response) {
    	if(response != null && response.getCode() == 0){
    		// A code 0 response must be a UserProfileResponse, or this cast throws.
    		activity.bindUserInfo((UserProfileResponse)response);
    	}
    }
}
