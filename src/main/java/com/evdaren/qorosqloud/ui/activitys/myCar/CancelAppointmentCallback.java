/*
 * Handles the reply to a cancel-appointment request on the detail screen. On code 0 it marks the
 * result as RESULT_OK with a new_appointment flag, then re-sends the detail request so the screen
 * reloads the order's state.
 */
package com.evdaren.qorosqloud.ui.activitys.myCar;

import android.content.Intent;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

class CancelAppointmentCallback implements ResultCallback {
    final ActivityMaintenanceDetail activity;

    CancelAppointmentCallback(ActivityMaintenanceDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response != null && response.getCode() == 0) {
            Intent result = new Intent();
            result.putExtra("new_appointment", true);
            // -1 is Activity.RESULT_OK. The activity stays open rather than finishing, and a null
            // or failed response changes nothing and shows no message.
            this.activity.setResult(-1, result);
            this.activity.newDetailRequest().send();
        }
    }
}
