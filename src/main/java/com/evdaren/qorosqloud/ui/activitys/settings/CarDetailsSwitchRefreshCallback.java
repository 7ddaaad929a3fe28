/*
 * Applies the car-location visibility read from the server, in the same way as
 * CarDetailsRefreshCallback. On a non-null response with code 0, it stores the response, sets the
 * switch image and shows or hides geofencing. loadShowLocation runs in the finally block whatever
 * the outcome.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.ShowCarLocationResponse;

class CarDetailsSwitchRefreshCallback implements ResultCallback {
    final ActivityCarDetails carDetails;

    CarDetailsSwitchRefreshCallback(ActivityCarDetails details) {
        carDetails = details;
    }

    @Override
    public void onResponse(ApiResponse apiresponse) {
        try {
            if(apiresponse == null) {
                return;
            }
            if(apiresponse.getCode() != 0) {
                return;
            }
            // The cast assumes a ShowCarLocationResponse, and a wrong type still reaches the
            // finally block. The saved field is the one the save callback copies on success.
            carDetails.carLocationSetting = (ShowCarLocationResponse)apiresponse;
            if(!carDetails.carLocationSetting.isShowCarLocation()) {
                carDetails.locationSwitch.setImageResource(R.drawable.btn_off);
                carDetails.hideGeofencing();
            } else {
                carDetails.locationSwitch.setImageResource(R.drawable.btn_on);
                carDetails.showGeofencing();
            }
        } finally {
            carDetails.loadShowLocation();
        }
    }
}
