/*
 * On a successful VehicleStatus, adds it as an observer to each LandingItem that uses
 * ItemCallback. It then passes the status to every cover view's onItem, from last to first, and to
 * the owner's onItem. Null or nonzero-code responses do nothing.
 */
package com.evdaren.qorosqloud.ui.adapter;

import com.evdaren.qorosqloud.response.callback.ItemCallback;
import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.LandingItem;
import com.evdaren.qorosqloud.response.VehicleStatus;
import com.evdaren.qorosqloud.ui.views.mainpage.MainCoverView;

class LocationCoverUpdateListener implements ResponseCallback {

    final LandingAdapter owner;

    LocationCoverUpdateListener(LandingAdapter owner){
        this.owner = owner;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if(response != null && response.getCode() == 0){
            VehicleStatus status = (VehicleStatus)response;
            for(int i = 0; i < owner.items.size(); i++){
                if(!(owner.items.get(i) instanceof LandingItem)){
                    continue;
                }
                if(((LandingItem)owner.items.get(i)).usesClass(ItemCallback.class)){
                    ((LandingItem)owner.items.get(i)).addObserver(status);
                }
            }
            // A NullPointerException in this block ends only the cover and owner updates;
            // observers added above stay in place.
            try{
                for(int i = owner.coverViews.size() - 1; i >= 0; i--){
                    ((MainCoverView) owner.coverViews.get(i)).onItem(status);
                }
                owner.onItem(status);
            }catch (NullPointerException e){

            }
        }
    }

}
