/*
 * Handles a driving-score reply for a SafeCircle: null responses and non-zero codes are ignored,
 * while a zero code is cast to DrivingScoreResponse2 and appended to the circle's data.
 */
package com.evdaren.qorosqloud.ui.views.achievement;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.DrivingScoreResponse2;

class SafeCircleDataCallback implements ResultCallback {

    final SafeCircle circle;

    SafeCircleDataCallback(SafeCircle circle) {
        this.circle = circle;
    }

    @Override
    public void onResponse(ApiResponse response) {

        if (response == null) {
            return;
        }
        if (response.getCode() == 0) {
            DrivingScoreResponse2 dsr = (DrivingScoreResponse2) response;
            circle.appendData(dsr);
        }

    }

}
