/*
 * Hands a successful GeofenceResponse to every LandingItem in the owner's list whose usesClass
 * check passes for ApiMarker, by adding it as an observer. Entries that are not LandingItem are
 * skipped, and null or nonzero-code responses do nothing.
 */
package com.evdaren.qorosqloud.ui.adapter;

import com.evdaren.qorosqloud.response.callback.ApiMarker;
import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.GeofenceResponse;
import com.evdaren.qorosqloud.response.LandingItem;

class ConfigDispatchListener implements ResponseCallback {

    final LandingAdapter owner;

    ConfigDispatchListener(LandingAdapter owner){
        this.owner = owner;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if(response != null && response.getCode() == 0){
            // The cast assumes a code-0 response is a GeofenceResponse; any other type throws
            // ClassCastException.
            GeofenceResponse geofence = (GeofenceResponse) response;
            for(int i = 0; i < owner.items.size(); i++){
                if(!(owner.items.get(i) instanceof LandingItem)){
                    continue;
                }
                if(((LandingItem)owner.items.get(i)).usesClass(ApiMarker.class)){
                    ((LandingItem)owner.items.get(i)).addObserver(geofence);
                }
            }
        }
    }

}
