/*
 * Settles a user-info field update. On failure, it saves the key and value it was built with
 * through saveUserInfoPref. Otherwise, it calls clearUserInfoPrefs.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

class UserDetailsRetryCallback implements ResultCallback {
    final ActivityUserDetails userDetails;
    private final String fieldKey;
    private final String fieldValue;

    UserDetailsRetryCallback(ActivityUserDetails details, String s, String s1) {
        userDetails = details;
        fieldKey = s;
        fieldValue = s1;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if(response == null) {
            userDetails.saveUserInfoPref(fieldKey, fieldValue);
            return;
        }
        // Code -100 is treated like 0. For example, code 5 saves the field, while code -100 clears
        // the preferences.
        if(response.getCode() != 0 && response.getCode() != -100) {
            userDetails.saveUserInfoPref(fieldKey, fieldValue);
            return;
        }
        userDetails.clearUserInfoPrefs();
    }
}
