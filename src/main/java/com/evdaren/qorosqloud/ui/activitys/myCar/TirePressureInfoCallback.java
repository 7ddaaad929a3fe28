/*
 * Passes the four tyre pressures from a successful VehicleStatus response to the tyre pressure
 * screen's loadTirePressures, in the order Fl, Fr, Rl, Rr. A null or failed response changes
 * nothing.
 */
package com.evdaren.qorosqloud.ui.activitys.myCar;

import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.VehicleStatus;

class TirePressureInfoCallback implements ResponseCallback {
    final ActivityTirePressure activity;

    TirePressureInfoCallback(ActivityTirePressure activity) {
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
