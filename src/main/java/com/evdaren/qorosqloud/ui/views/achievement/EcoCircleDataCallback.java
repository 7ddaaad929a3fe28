/*
 * Receives the result of a points request for an EcoCircle and, when the response is present and
 * its code is 0, casts it to PointsResponse and appends it to the circle's data.
 */
package com.evdaren.qorosqloud.ui.views.achievement;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.PointsResponse;

class EcoCircleDataCallback implements ResultCallback {

    final EcoCircle circle;

    EcoCircleDataCallback(EcoCircle circle) {
        this.circle = circle;
    }

    @Override
    public void onResponse(ApiResponse response) {

        if (response == null) {
            return;
        }
        if (response.getCode() == 0) {
            PointsResponse pResponse = (PointsResponse) response;
            circle.appendData(pResponse);
        }

    }

}
