/*
 * Calls clearUserInfoPrefs after a non-null response with code 0. A null response or an error code
 * leaves the stored preferences as they are.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

class UserDetailsRefreshCallback implements ResultCallback {
    final ActivityUserDetails userDetails;

    UserDetailsRefreshCallback(ActivityUserDetails details) {
        userDetails = details;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response == null) return;
        if (response.getCode() != 0) return;
        userDetails.clearUserInfoPrefs();
    }
}
