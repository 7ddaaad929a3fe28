/*
 * Draws a route on the dealer map from a successful route response. The fragment's start, car and
 * target positions are passed to a RouteOverlay, and the camera is then fitted.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.RouteResponse;
import com.evdaren.qorosqloud.ui.utils.RouteOverlay;

class DetailResultCallback
    implements ResultCallback {

    final DealerMapFragment owner;

    DetailResultCallback(DealerMapFragment dealermapfragment)
    {
        owner = dealermapfragment;
    }

    @Override
    public final void onResponse(ApiResponse apiresponse)
    {
        if (apiresponse != null && apiresponse.getCode() == 0)
        {
            new RouteOverlay(owner.getActivity(), owner.aMap, (RouteResponse)apiresponse, owner.startPosition, owner.carPosition, owner.targetPosition).drawRoutes();
            // Fitting only after drawRoutes lets the bounds cover the overlay just added.
            owner.fitBounds();
        }
    }
}
