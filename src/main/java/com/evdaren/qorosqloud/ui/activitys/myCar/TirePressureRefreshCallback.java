/*
 * Applies the same mapping for the refresh request, through ResultCallback rather than
 * ResponseCallback. On code 0 the VehicleStatus pressures go to loadTirePressures in the order Fl,
 * Fr, Rl, Rr; otherwise the screen keeps its old values.
 */
package com.evdaren.qorosqloud.ui.activitys.myCar;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.VehicleStatus;

class TirePressureRefreshCallback implements ResultCallback {
    final ActivityTirePressure activity;

    TirePressureRefreshCallback(ActivityTirePressure activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response != null && response.getCode() == 0) {
            VehicleStatus status = (VehicleStatus) response;
            this.activity.loadTirePressures(status.getTirePressureFl(), status.getTirePressureFr(), status.getTirePressureRl(), status.getTirePressureRr());
        }
    }
}
