/*
 * On a successful NearestPoiResponse, adds it as an observer to each LandingItem that uses
 * ModelMarker. The owner is asked to redraw only if at least one item took the response. Null or
 * nonzero-code responses, and lists with no matching item, cause no redraw.
 */
package com.evdaren.qorosqloud.ui.adapter;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.LandingItem;
import com.evdaren.qorosqloud.response.NearestPoiResponse;
import com.evdaren.qorosqloud.response.callback.ModelMarker;

class ListUpdateListener implements ResultCallback {

    final LandingAdapter owner;

    ListUpdateListener(LandingAdapter owner){
        this.owner = owner;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if(response != null && response.getCode() == 0){
            boolean dataChanged = false;
            NearestPoiResponse wifiResponse = (NearestPoiResponse)response;
            for(int i = 0; i < owner.items.size(); i++){
                if(!(owner.items.get(i) instanceof LandingItem)){
                    continue;
                }
                if(((LandingItem)owner.items.get(i)).usesClass(ModelMarker.class)){
                    ((LandingItem)owner.items.get(i)).addObserver(wifiResponse);
                    dataChanged = true;
                }
            }
            // A single notify after the loop rather than one per matching item.
            if(dataChanged){
                owner.notifyDataSetChanged();
            }
        }
    }

}
