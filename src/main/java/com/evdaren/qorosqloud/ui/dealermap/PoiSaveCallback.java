/*
 * Receives the nearest-place lookup for a map location. When the code is 0, it builds a PoiInfo
 * from the reply's name, city code and address plus the original coordinates, and passes it to the
 * dealer map fragment. A null reply or a non-zero code is ignored.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import com.amap.api.maps.model.LatLng;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.NearestPoiResponse;
import com.evdaren.qorosqloud.response.PoiInfo;

class PoiSaveCallback implements ResultCallback {
    final DealerMapFragment owner;
    private final LatLng location;

    PoiSaveCallback(DealerMapFragment fragment, LatLng location) {
        this.owner = fragment;
        this.location = location;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response != null && response.getCode() == 0) {
            // The cast relies on this request's response being a NearestPoiResponse.
            NearestPoiResponse poiResponse = (NearestPoiResponse) response;
            PoiInfo info = new PoiInfo();
            info.setName(poiResponse.getPoiName());
            // The city code is stored in the city name field.
            info.setCityName(poiResponse.getCityCode());
            info.setLat(this.location.latitude);
            info.setLng(this.location.longitude);
            info.setAddress(poiResponse.getPoiAddress());
            this.owner.queryDealerInfo(info);
        }
    }
}
