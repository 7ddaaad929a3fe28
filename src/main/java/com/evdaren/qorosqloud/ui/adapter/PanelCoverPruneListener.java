/*
 * On a successful VehicleInfoResponse, adds it as an observer to each LandingItem that uses
 * DataCallback. It then walks the cover views from last to first, dropping those no longer shown
 * and giving the rest onData and bindShareButton. Finally it passes the response to the owner's
 * onData.
 */
package com.evdaren.qorosqloud.ui.adapter;

import com.evdaren.qorosqloud.response.callback.DataCallback;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.LandingItem;
import com.evdaren.qorosqloud.response.VehicleInfoResponse;
import com.evdaren.qorosqloud.ui.views.mainpage.MainCoverView;

class PanelCoverPruneListener implements ResultCallback {

    final LandingAdapter owner;

    PanelCoverPruneListener(LandingAdapter owner){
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
            try{
                // Walking backwards means remove(i) only shifts entries already visited: with
                // views [A,B,C] and B hidden, removing index 1 moves C down, but C was handled at
                // index 2 and A at index 0 comes next.
                for(int i = owner.coverViews.size() - 1; i >= 0; i--){
                    // cover views that are no longer shown are dropped
                    if (!((MainCoverView) owner.coverViews.get(i)).isShown()) {
                        owner.coverViews.remove(i);
                    }else {
                        ((MainCoverView) owner.coverViews.get(i)).onData(vehicleInfo);
                        ((MainCoverView) owner.coverViews.get(i)).bindShareButton();
                    }
                }
                // A NullPointerException in this block stops the remaining cover and owner updates
                // without failing the callback; observers added above remain.
                owner.onData(vehicleInfo);
            }catch (NullPointerException e){

            }
        }
    }

}
