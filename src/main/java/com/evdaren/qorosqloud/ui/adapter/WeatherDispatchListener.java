/*
 * On a successful AlertsResponse, each LandingItem that uses ErrorMarker gets the alerts added as
 * an observer and has its RouteResponse observer removed by class. Entries that are not
 * LandingItem, and null or nonzero-code responses, are skipped.
 */
package com.evdaren.qorosqloud.ui.adapter;

import com.evdaren.qorosqloud.response.callback.ErrorMarker;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.AlertsResponse;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.LandingItem;
import com.evdaren.qorosqloud.response.RouteResponse;

class WeatherDispatchListener implements ResultCallback {

    final LandingAdapter owner;

    WeatherDispatchListener(LandingAdapter owner){
        this.owner = owner;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if(response != null && response.getCode() == 0){
            AlertsResponse alerts = (AlertsResponse)response;
            for(int i = 0; i < owner.items.size(); i++){
                if(!(owner.items.get(i) instanceof LandingItem)){
                    continue;
                }
                if(((LandingItem)owner.items.get(i)).usesClass(ErrorMarker.class)){
                    ((LandingItem)owner.items.get(i)).addObserver(alerts);
                    ((LandingItem)owner.items.get(i)).removeObserver(RouteResponse.class);
                }
            }
        }
    }

}
