/*
 * On a successful bound-user reply (code 0), replaces activity.boundUsers and then refreshes the
 * binding state from it. The order matters, because updateBindingState reads the list just
 * assigned. Any other reply changes nothing.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.UserBindingListResponse;

class CarStatusUpdateCallback implements ResponseCallback {
    final ActivityCarDetails activity;

    CarStatusUpdateCallback(ActivityCarDetails activity) {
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
