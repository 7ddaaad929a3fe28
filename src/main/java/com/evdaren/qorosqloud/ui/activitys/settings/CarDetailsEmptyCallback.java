/*
 * Result handler for a car-details request that checks the response but acts on no outcome: a null
 * response, a non-zero code and code 0 all return without touching the activity.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

class CarDetailsEmptyCallback implements ResultCallback {
    final ActivityCarDetails carDetails;

    CarDetailsEmptyCallback(ActivityCarDetails details) {
        carDetails = details;
    }

    @Override
    public void onResponse(ApiResponse apiresponse) {
        if(apiresponse == null) {
            return;
        }
        if(apiresponse.getCode() != 0) {
            return;
        } else {
            return;
        }
    }
}
