/*
 * Settles a notification-type save. A null response or a non-zero code calls saveNotificationType,
 * while code 0 calls clearNotificationPref instead.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

class CarDetailsStatusCallback implements ResultCallback {
    final ActivityCarDetails carDetails;

    CarDetailsStatusCallback(ActivityCarDetails details) {
        carDetails = details;
    }

    @Override
    public void onResponse(ApiResponse apiresponse) {
        if(apiresponse == null) {
            carDetails.saveNotificationType();
            return;
        }
        if(apiresponse.getCode() != 0) {
            carDetails.saveNotificationType();
            return;
        } else {
            carDetails.clearNotificationPref();
            return;
        }
    }
}
