/*
 * Result handler for user-details requests that ignores every response, including null; the stored
 * activity is never read.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

class UserDetailsEmptyCallback implements ResultCallback {
    final ActivityUserDetails userDetails;

    UserDetailsEmptyCallback(ActivityUserDetails details) {
        userDetails = details;
    }

    @Override
    public void onResponse(ApiResponse response) {
    }
}
