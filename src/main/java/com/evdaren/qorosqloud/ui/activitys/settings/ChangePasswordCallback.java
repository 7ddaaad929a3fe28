/*
 * On a code 0 response, moves ActivityChangePassword to its next step; a null response or any
 * other code leaves the screen where it is.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

class ChangePasswordCallback implements ResultCallback {
    final ActivityChangePassword activity;

    ChangePasswordCallback(ActivityChangePassword activity) {
        this.activity = activity;
    }

    public void onResponse(ApiResponse response) {
        try
        {
            if (response != null && response.getCode() == 0)
            {
                activity.goNextStep();
            }
        }
        finally
        {
            // Re-enables the next button after both outcomes, and even if goNextStep throws.
            activity.nextButton.setEnabled(true);
        }
    }
}
