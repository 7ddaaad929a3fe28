/*
 * Applies the car-location visibility read from the server. On a non-null response with code 0, it
 * stores the response on the activity, sets the switch image and shows or hides geofencing to
 * match. loadShowLocation runs in the finally block on every path, including null, error codes and
 * exceptions.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.ShowCarLocationResponse;

class CarDetailsRefreshCallback implements ResponseCallback {
    final ActivityCarDetails carDetails;

    CarDetailsRefreshCallback(ActivityCarDetails details) {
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
            // Stored as carLocationSetting. CarDetailsSaveCallback later copies this field into
            // carLocationResult after a successful save.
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
