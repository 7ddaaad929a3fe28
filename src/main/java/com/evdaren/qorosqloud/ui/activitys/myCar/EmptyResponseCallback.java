/*
 * Receives a response for the new-appointment screen and changes nothing; success and failure
 * alike leave the activity and its views untouched.
 */
package com.evdaren.qorosqloud.ui.activitys.myCar;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

class EmptyResponseCallback implements ResultCallback {
    final ActivityNewAppointment activity;

    EmptyResponseCallback(ActivityNewAppointment activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response != null && response.getCode() == 0) {
        }
    }
}
