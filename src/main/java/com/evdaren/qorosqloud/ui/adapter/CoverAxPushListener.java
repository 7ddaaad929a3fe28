/*
 * On a successful ShowCarLocationResponse, adds it as an observer to each LandingItem that uses
 * EventMarker. It then gives the response to every cover view through setDataListener and finally
 * to the owner's onLocationChanged. Null or nonzero-code responses do nothing.
 */
package com.evdaren.qorosqloud.ui.adapter;

import com.evdaren.qorosqloud.response.callback.EventMarker;
import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.LandingItem;
import com.evdaren.qorosqloud.response.ShowCarLocationResponse;
import com.evdaren.qorosqloud.ui.views.mainpage.MainCoverView;

class CoverAxPushListener implements ResponseCallback {

    final LandingAdapter owner;

    CoverAxPushListener(LandingAdapter owner){
        this.owner = owner;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if(response != null && response.getCode() == 0){
            ShowCarLocationResponse location = (ShowCarLocationResponse)response;
            for(int i = 0; i < owner.items.size(); i++){
                if(!(owner.items.get(i) instanceof LandingItem)){
                    continue;
                }
                if(((LandingItem)owner.items.get(i)).usesClass(EventMarker.class)){
                    ((LandingItem)owner.items.get(i)).addObserver(location);
                }
            }
            // The observer loop sits outside this block, so a NullPointerException here, for
            // example from a null coverViews list, skips only the cover and owner updates that had
            // not yet run.
            try{
                for(int i = owner.coverViews.size() - 1; i >= 0; i--){
                    ((MainCoverView) owner.coverViews.get(i)).setDataListener(location);
                }
                owner.onLocationChanged(location);
            }catch (NullPointerException e){

            }
        }
    }

}
