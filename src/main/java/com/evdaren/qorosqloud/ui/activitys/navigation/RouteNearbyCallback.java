/*
 * Handles the services reply for ActivityRouateLine. On success it checks, through
 * containsServiceType, whether the returned services hold the type the activity looks for. It then
 * requests the route cost with that answer and the flag given at construction.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.OrdersResponse;
import com.evdaren.qorosqloud.ui.dialog.ErrorDialog;

/**
 * 周边回调
 */
class RouteNearbyCallback implements ResultCallback {
    private final ActivityRouateLine routeActivity;
    /**
     * flag is passed unchanged as the first argument of requestRouteCost.
     */
    private final boolean flag;

    RouteNearbyCallback(ActivityRouateLine routeActivity, boolean flag) {
        this.routeActivity = routeActivity;
        this.flag = flag;
    }

    @Override
    public void onResponse(ApiResponse response) {
        // With no response, loading is dismissed and initMap runs, and no cost request is made.
        if (response == null) {
            routeActivity.dismissLoading();
            routeActivity.initMap();
        } else if (response.getCode() != 0) {
            routeActivity.dismissLoading();
            ErrorDialog.showIfErrorCode(routeActivity, response.getCode());
        } else {
            OrdersResponse bundledOrdersResponse = (OrdersResponse) response;
            boolean isWithCongestion = routeActivity.containsServiceType(bundledOrdersResponse.getServices());
            routeActivity.requestRouteCost(flag, isWithCongestion);
        }
    }
}
