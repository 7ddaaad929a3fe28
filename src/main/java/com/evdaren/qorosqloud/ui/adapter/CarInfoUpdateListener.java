/*
 * On a response with code 0, stores it as the owner's OrdersResponse widgets and calls
 * removeCompleted; null or nonzero-code responses are ignored.
 */
package com.evdaren.qorosqloud.ui.adapter;

import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.OrdersResponse;

class CarInfoUpdateListener implements ResponseCallback {

    final LandingAdapter owner;

    CarInfoUpdateListener(LandingAdapter owner){
        this.owner = owner;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if(response != null && response.getCode() == 0){
            owner.widgets = (OrdersResponse)response;
            owner.removeCompleted();
        }

    }

}
