/*
 * Settles a switch-state update. On a null response or a non-zero code, it hands the boolean array
 * given at construction to saveNavigationPrefs. On code 0, it calls clearNavigationPrefsNow. The
 * array is kept as the same reference it was given.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

class UserDetailsRetryFlagsCallback implements ResultCallback {
    final ActivityUserDetails userDetails;
    private final boolean flags[];

    UserDetailsRetryFlagsCallback(ActivityUserDetails details, boolean[] zs) {
        userDetails = details;
        flags = zs;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response == null) {
            userDetails.saveNavigationPrefs(flags);
            return;
        }
        if (response.getCode() != 0) {
            userDetails.saveNavigationPrefs(flags);
            return;
        }
        userDetails.clearNavigationPrefsNow();
    }
}
