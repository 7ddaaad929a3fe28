/*
 * After a non-null response with code 0, clears dealer preferences through the static
 * ActivityUserDetails.clearDealerPrefs with the stored context; otherwise it does nothing.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import android.content.Context;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

class UserDetailsSyncCallback implements ResultCallback {
    private final Context context;

    UserDetailsSyncCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response == null) return;
        if (response.getCode() != 0) return;
        ActivityUserDetails.clearDealerPrefs(context);
    }
}
