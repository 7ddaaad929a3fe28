/*
 * On a successful reply, copies the pin id onto the given point of interest and then adds its
 * dealer marker.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.PoiInfo;
import com.evdaren.qorosqloud.response.PoiResponse;

class StringResultCallback
    implements ResultCallback {

    final DealerMapFragment owner;
    private final PoiInfo target;

    StringResultCallback(DealerMapFragment dealermapfragment, PoiInfo poiinfo)
    {
        owner = dealermapfragment;
        target = poiinfo;
    }

    @Override
    public final void onResponse(ApiResponse apiresponse)
    {
        if (apiresponse != null && apiresponse.getCode() == 0)
        {
            String pinId = ((PoiResponse)apiresponse).getPinId();
            // The id is set before addDealerMarker, so the marker is created from the updated
            // object.
            target.setPoiId(pinId);
            owner.addDealerMarker(target);
        }
    }
}
