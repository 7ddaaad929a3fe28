/*
 * Closes the progress dialog when an appointment-times request answers. On a success code of 0 it
 * casts the response to TimeListResponse and hands its times to the activity's showTimePicker.
 */
package com.evdaren.qorosqloud.ui.activitys.myCar;

import android.app.ProgressDialog;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.TimeListResponse;

class AppointmentInfoCallback implements ResultCallback {
    final ActivityNewAppointment activity;
    private final ProgressDialog progressDialog;

    AppointmentInfoCallback(ActivityNewAppointment activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResponse(ApiResponse response) {
        // This is dismissed before the code check, so the dialog also closes on a null or failed
        // response; those cases show nothing else.
        this.progressDialog.dismiss();
        if (response != null && response.getCode() == 0) {
            this.activity.showTimePicker(((TimeListResponse) response).getTimes());
        }
    }
}
