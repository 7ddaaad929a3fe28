/*
 * Handles the change-mobile response: code 0 moves ActivityChangeMobile to its next step, and in
 * every case the next button is enabled again.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

class ChangeMobileCallback implements ResultCallback {
    final ActivityChangeMobile activity;

    ChangeMobileCallback(ActivityChangeMobile activity) {
        this.activity = activity;
    }

    public void onResponse(ApiResponse response) {
        try
        {
            if (response != null && response.getCode() == 0)
            {
                activity.goNextStep();
                return;
            }
        }
        finally
        {
            // Runs after the early return too, and for a null or failed response, so the button
            // comes back on after success, failure or no response.
            activity.nextButton.setEnabled(true);
        }
    }
}
