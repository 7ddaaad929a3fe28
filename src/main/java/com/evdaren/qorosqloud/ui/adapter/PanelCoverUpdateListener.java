/*
 * On a successful VehicleInfoResponse, adds it as an observer to each LandingItem that uses
 * DataCallback. It then passes the response to every cover view's onData, from last to first, and
 * to the owner's onData. Null or nonzero-code responses do nothing.
 */
package com.evdaren.qorosqloud.ui.adapter;

import com.evdaren.qorosqloud.response.callback.DataCallback;
import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.LandingItem;
import com.evdaren.qorosqloud.response.VehicleInfoResponse;
import com.evdaren.qorosqloud.ui.views.mainpage.MainCoverView;

class PanelCoverUpdateListener implements ResponseCallback {

    final LandingAdapter owner;

    PanelCoverUpdateListener(LandingAdapter owner){
        this.owner = owner;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if(response != null && response.getCode() == 0){
            VehicleInfoResponse vehicleInfo = (VehicleInfoResponse)response;
            for(int i = 0; i < owner.items.size(); i++){
                if(!(owner.items.get(i) instanceof LandingItem)){
                    continue;
                }
                if(((LandingItem)owner.items.get(i)).usesClass(DataCallback.class)){
                    ((LandingItem)owner.items.get(i)).addObserver(vehicleInfo);
                }
            }
            // A NullPointerException in this block, for example from a null coverViews list, ends
            // only the cover and owner updates; the observers added above stay.
            try{
                for(int i = owner.coverViews.size() - 1; i >= 0; i--){
                    ((MainCoverView) owner.coverViews.get(i)).onData(vehicleInfo);
                }
                owner.onData(vehicleInfo);
            }catch (NullPointerException e){

            }
        }
    }

}
