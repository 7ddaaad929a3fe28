/*
 * On a successful tracking reply, hands the car tracking status to the map fragment's pickup
 * display.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.CarTrackingStatus;

class PoiDetailCallback
    implements ResultCallback {

    final MapMainFragment owner;

    PoiDetailCallback(MapMainFragment mapmainfragment)
    {
        owner = mapmainfragment;
    }

    @Override
    public final void onResponse(ApiResponse apiresponse)
    {
        if (apiresponse != null && apiresponse.getCode() == 0)
        {
            owner.setPickupInfo((CarTrackingStatus)apiresponse);
        }
    }
}
