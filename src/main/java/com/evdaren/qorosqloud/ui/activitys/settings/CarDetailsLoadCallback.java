/*
 * Applies the vehicle-details reply to ActivityCarDetails. A reply with code 0 replaces
 * activity.carInfo and redraws it through showCarInfo; any other reply leaves the old details
 * shown.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.VehicleInfoResponse;

class CarDetailsLoadCallback implements ResponseCallback {
    final ActivityCarDetails activity;

    CarDetailsLoadCallback(ActivityCarDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
        try {
            if (response != null && response.getCode() == 0) {
                activity.carInfo = (VehicleInfoResponse) response;
                activity.showCarInfo();
            }
        } finally {
            // This runs in finally, so the nickname and plate load always starts: after a null
            // reply, a failure code, or a ClassCastException from the cast above.
            activity.loadNickAndPlate();
        }
    }
}
