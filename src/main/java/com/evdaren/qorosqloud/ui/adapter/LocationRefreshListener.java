/*
 * Ends a pull-to-refresh cycle: on success it creates and runs a map marker at the latitude and
 * longitude saved in AppSettings, not values taken from the response.
 */
package com.evdaren.qorosqloud.ui.adapter;

import com.amap.api.maps.model.LatLng;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.views.NLPullRefreshView;

class LocationRefreshListener implements ResultCallback {

    final LandingAdapter owner;

    private final NLPullRefreshView refreshView;

    LocationRefreshListener(LandingAdapter owner, NLPullRefreshView refreshView){
        this.owner = owner;
        this.refreshView = refreshView;
    }

    @Override
    public void onResponse(ApiResponse response) {
        try{
            if(response != null && response.getCode() == 0){
                owner.createMarker(new LatLng(
                        AppSettings.getLatitude(refreshView.getContext()),
                        AppSettings.getLongitude(refreshView.getContext())
                )).execute();
            }
        }finally {
            // Sits in finally so finishRefresh is called even when the response is null, has a
            // nonzero code, or marker creation throws.
            refreshView.finishRefresh();
        }
    }

}
