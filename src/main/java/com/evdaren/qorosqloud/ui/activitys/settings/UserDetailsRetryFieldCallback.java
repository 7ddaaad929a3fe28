/*
 * Settles a dealer update. A null response or a non-zero code passes the activity's dealer field
 * to saveDealerPrefs, and code 0 calls clearDealerPrefsNow. The dealer is read when the response
 * arrives, not when the callback is built.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

class UserDetailsRetryFieldCallback implements ResultCallback {
    final ActivityUserDetails userDetails;

    UserDetailsRetryFieldCallback(ActivityUserDetails details) {
        userDetails = details;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response == null) {
            userDetails.saveDealerPrefs(userDetails.dealer);
            return;
        }
        if (response.getCode() != 0) {
            userDetails.saveDealerPrefs(userDetails.dealer);
            return;
        }
        userDetails.clearDealerPrefsNow();
    }
}
