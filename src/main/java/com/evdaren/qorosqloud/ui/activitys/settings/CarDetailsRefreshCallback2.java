/*
 * Handles the vehicle-details result in the same way as the load path: code 0 stores the
 * VehicleInfoResponse in activity.carInfo and calls showCarInfo, and nothing else changes it.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.VehicleInfoResponse;

class CarDetailsRefreshCallback2 implements ResultCallback {
    final ActivityCarDetails activity;

    CarDetailsRefreshCallback2(ActivityCarDetails activity) {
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
            // Because this is in finally, loadNickAndPlate follows every reply, whether it
            // succeeded, failed, was null or threw.
            activity.loadNickAndPlate();
        }
    }
}
