/*
 * Applies a bound-user list reply. On code 0 it copies the users into activity.boundUsers, then
 * calls updateBindingState, which must come after the assignment to see the new list. Null or
 * failed replies keep the previous list.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.UserBindingListResponse;

class CarStatusRefreshCallback implements ResultCallback {

    final ActivityCarDetails activity;

    CarStatusRefreshCallback(ActivityCarDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response != null && response.getCode() == 0) {
            UserBindingListResponse res = (UserBindingListResponse) response;
            activity.boundUsers = res.getUsers();
            activity.updateBindingState();
        }
    }
}
