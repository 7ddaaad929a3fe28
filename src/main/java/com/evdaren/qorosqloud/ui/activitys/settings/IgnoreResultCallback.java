/*
 * Result callback that keeps a reference to ActivityCarDetails but discards every response,
 * successful or not.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

class IgnoreResultCallback implements ResultCallback {
    final ActivityCarDetails activity;

    IgnoreResultCallback(ActivityCarDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
    }
}
