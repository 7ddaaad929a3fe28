/*
 * On a non-null response with code 0, clears stored user info through the static
 * ActivityUserDetails.clearUserInfo with the saved context; other responses do nothing.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import android.content.Context;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

class UserDetailsBroadcastCallback implements ResultCallback {
    private final Context context;

    UserDetailsBroadcastCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response == null) return;
        if (response.getCode() != 0) return;
        ActivityUserDetails.clearUserInfo(context);
    }
}
