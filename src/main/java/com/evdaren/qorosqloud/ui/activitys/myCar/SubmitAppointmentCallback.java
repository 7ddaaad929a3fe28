/*
 * Handles the reply to submitting a new appointment. On code 0 it shows a short confirmation,
 * returns RESULT_OK with a new_appointment flag and finishes the activity. On any other code it
 * shows the server's error description when there is one.
 */
package com.evdaren.qorosqloud.ui.activitys.myCar;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.MaintenanceResponse;
import com.evdaren.qorosqloud.ui.dialog.ToastDialog;

class SubmitAppointmentCallback implements ResultCallback {
    final ActivityNewAppointment activity;
    private final ToastDialog dialog;

    SubmitAppointmentCallback(ActivityNewAppointment activity, ToastDialog toastDialog) {
        this.activity = activity;
        this.dialog = toastDialog;
    }

    @Override
    public void onResponse(ApiResponse response) {
        // This is closed first, so the dialog goes away for every reply, including a null one.
        this.dialog.dismiss();
        if (response != null) {
            if (response.getCode() == 0) {
                MaintenanceResponse resp = (MaintenanceResponse) response;
                // 0 is Toast.LENGTH_SHORT, and the -1 passed to setResult below is RESULT_OK.
                Toast.makeText(this.activity, R.string.mainten_status_appointment_submitted, 0).show();
                Intent result = new Intent();
                result.putExtra("new_appointment", true);
                this.activity.setResult(-1, result);
                this.activity.finish();
                return;
            }
            // A failure code with a null or empty description shows nothing beyond the closed
            // dialog.
            if (!TextUtils.isEmpty(response.getErrorDescription())) {
                Toast.makeText(this.activity, response.getErrorDescription(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
