/*
 * Receives the service-list response for MapSettingsDialog. Only a non-null response with code 0
 * is treated as an OrdersResponse and its services are passed on. Any other response leaves the
 * dialog's default enabled flags in place.
 */
package com.evdaren.qorosqloud.ui.dialog;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.OrdersResponse;

class MapInfoCallback implements ResultCallback {
    final MapSettingsDialog owner;

    MapInfoCallback(MapSettingsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response != null) {
            if (response.getCode() == 0) {
                OrdersResponse ordersResponse = (OrdersResponse)response;
                owner.applyInfoItems(ordersResponse.getServices());
            }
        }
        
    }
}
