/*
 * Settles a nickname and plate save. A null response or a non-zero code calls saveNickAndPlate,
 * while code 0 calls clearCarInfoPrefs instead.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

class CarDetailsPermissionCallback implements ResultCallback {
    final ActivityCarDetails carDetails;

    CarDetailsPermissionCallback(ActivityCarDetails details) {
        carDetails = details;
    }

    @Override
    public void onResponse(ApiResponse apiresponse) {
        if(apiresponse == null) {
            carDetails.saveNickAndPlate();
            return;
        }
        if(apiresponse.getCode() != 0) {
            carDetails.saveNickAndPlate();
            return;
        } else {
            carDetails.clearCarInfoPrefs();
            return;
        }
    }
}
