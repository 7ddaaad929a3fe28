/*
 * After a non-null response with code 0, clears the switch preferences through the static
 * ActivityUserDetails.clearNavigationPrefs with the stored context; otherwise it does nothing.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import android.content.Context;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

class UserDetailsUpdateCallback implements ResultCallback {
    private final Context context;

    UserDetailsUpdateCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response == null) return;
        if (response.getCode() != 0) return;
        ActivityUserDetails.clearNavigationPrefs(context);
    }
}
