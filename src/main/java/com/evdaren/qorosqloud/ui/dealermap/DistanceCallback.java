/*
 * Stores a successful VehicleStatus on the fragment and passes its last update time, multiplied by
 * 1000, to updateTimestamp.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.VehicleStatus;

class DistanceCallback implements ResultCallback {

    final MapMainFragment fragment;

    DistanceCallback(MapMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response == null || response.getCode() != 0) {
            return;
        }
        fragment.vehicleInfo = (VehicleStatus) response;
        // The long literal makes the product long, so 42 becomes 42000 and large values do not
        // overflow int.
        fragment.updateTimestamp(fragment.vehicleInfo.getLastUpdateTime() * 1000l);
    }

}
