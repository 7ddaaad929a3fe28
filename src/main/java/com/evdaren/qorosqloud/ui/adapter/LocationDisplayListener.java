/*
 * On a successful VehicleStatus, adds it as an observer to each LandingItem that uses
 * ItemCallback. It then updates every cover view and the owner through onItem, and finally builds
 * a map marker at the status latitude and longitude and runs it. Null or nonzero-code responses do
 * nothing.
 */
package com.evdaren.qorosqloud.ui.adapter;

import com.amap.api.maps.model.LatLng;
import com.evdaren.qorosqloud.response.callback.ItemCallback;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.LandingItem;
import com.evdaren.qorosqloud.response.VehicleStatus;
import com.evdaren.qorosqloud.ui.views.mainpage.MainCoverView;

class LocationDisplayListener implements ResultCallback {

    final LandingAdapter owner;

    LocationDisplayListener(LandingAdapter owner){
        this.owner = owner;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if(response != null && response.getCode() == 0) {
            VehicleStatus status = (VehicleStatus) response;
            for (int i = 0; i < owner.items.size(); i++) {
                if(!(owner.items.get(i) instanceof LandingItem)){
                    continue;
                }
                if (((LandingItem)owner.items.get(i)).usesClass(ItemCallback.class)) {
                    ((LandingItem)owner.items.get(i)).addObserver(status);
                }
            }
            // A NullPointerException here skips the remaining cover and owner updates but is
            // caught, so control still reaches the marker step below.
            try {
                for (int i = owner.coverViews.size() - 1; i >= 0; i--) {
                    ((MainCoverView) owner.coverViews.get(i)).onItem(status);
                }
                owner.onItem(status);
            }catch (NullPointerException e){

            }
            // Runs after the try block, so the marker is still created when the cover updates were
            // cut short.
            LatLng latlng = new LatLng(status.getLat(), status.getLng());
            owner.createMarker(latlng).execute();
        }
    }

}
