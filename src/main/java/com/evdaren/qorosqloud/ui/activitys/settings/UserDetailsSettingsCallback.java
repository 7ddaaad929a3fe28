/*
 * On a non-null response with code 0, casts it to OrdersResponse and passes the same services list
 * first to updateValueServices, then to updateSafeServices. Other responses change nothing.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.OrdersResponse;

class UserDetailsSettingsCallback implements ResponseCallback {
    final ActivityUserDetails userDetails;

    UserDetailsSettingsCallback(ActivityUserDetails details) {
        userDetails = details;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response == null) return;
        if (response.getCode() != 0) return;
        OrdersResponse ordersResponse = (OrdersResponse) response;
        userDetails.updateValueServices(ordersResponse.getServices());
        userDetails.updateSafeServices(ordersResponse.getServices());
    }
}
