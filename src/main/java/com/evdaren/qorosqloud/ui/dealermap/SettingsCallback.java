/*
 * Stores the distance and duration from a route reply in the global settings, then moves the map
 * to the car or start.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.response.RouteResponse3;

class SettingsCallback
    implements ResultCallback {

    final DealerMapFragment owner;

    SettingsCallback(DealerMapFragment dealermapfragment)
    {
        owner = dealermapfragment;
    }

    @Override
    public final void onResponse(ApiResponse apiresponse)
    {
        if (apiresponse != null && apiresponse.getCode() == 0)
        {
            RouteResponse3 route = (RouteResponse3)apiresponse;
            AppSettings.setDistance(route.getDistance());
            AppSettings.setDuration(route.getDuration());
            // Runs only after both values are saved, so the move sees the new distance and
            // duration.
            owner.moveToCarOrStart();
        }
    }
}
