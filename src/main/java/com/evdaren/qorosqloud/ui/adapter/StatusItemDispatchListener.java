/*
 * On a response with code 0, casts it to RankResponse and adds it as an observer to every
 * LandingItem in the owner's list that uses ItemMarker; other entries are skipped. Null or failed
 * responses are ignored, and nothing is redrawn here.
 */
package com.evdaren.qorosqloud.ui.adapter;

import com.evdaren.qorosqloud.response.callback.ItemMarker;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.LandingItem;
import com.evdaren.qorosqloud.response.RankResponse;

class StatusItemDispatchListener implements ResultCallback {

    final LandingAdapter owner;

    StatusItemDispatchListener(LandingAdapter owner){
        this.owner = owner;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if(response != null && response.getCode() == 0){
            RankResponse status = (RankResponse)response;
            for(int i = 0; i < owner.items.size(); i++){
                if(!(owner.items.get(i) instanceof LandingItem)){
                    continue;
                }
                if(((LandingItem)owner.items.get(i)).usesClass(ItemMarker.class)){
                    ((LandingItem)owner.items.get(i)).addObserver(status);
                }
            }
        }
    }

}
