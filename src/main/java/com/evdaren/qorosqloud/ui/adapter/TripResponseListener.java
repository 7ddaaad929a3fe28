/*
 * Delivers a route result. On success it adds the RouteResponse as an observer to each LandingItem
 * that uses ListCallback, tags it with the trip's name, and passes it to every ListCallback in the
 * owner's pendingViews list. The pending list is set to null afterwards, whether or not the
 * response succeeded.
 */
package com.evdaren.qorosqloud.ui.adapter;

import com.evdaren.qorosqloud.response.callback.ListCallback;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.DestinationInfo;
import com.evdaren.qorosqloud.response.LandingItem;
import com.evdaren.qorosqloud.response.RouteResponse;

import java.util.ArrayList;

class TripResponseListener implements ResultCallback {

    final LandingAdapter owner;

    private final DestinationInfo tripInfo;

    TripResponseListener(LandingAdapter owner, DestinationInfo tripInfo){
        this.owner = owner;
        this.tripInfo = tripInfo;
    }

    @Override
    public void onResponse(ApiResponse response) {
        try {
            if(response != null && response.getCode() == 0){
                RouteResponse tripResponse = (RouteResponse)response;
                for(int i = 0; i < owner.items.size(); i++){
                    if(!(owner.items.get(i) instanceof LandingItem)){
                        continue;
                    }
                    if(((LandingItem)owner.items.get(i)).usesClass(ListCallback.class)){
                        ((LandingItem)owner.items.get(i)).addObserver(tripResponse);
                    }
                }
                // The key is set before any listener sees the response, so each listener receives
                // it already tagged with this trip's name.
                tripResponse.setRequestKey(tripInfo.getName());
                for(ListCallback listener : (ArrayList<ListCallback>) owner.pendingViews){
                    listener.onList(tripResponse);
                }
            }
        }finally {
            // Sits in finally so the pending list is dropped even when the response is null,
            // failed, or a listener throws, and the same views are not notified again through this
            // field.
            owner.pendingViews = null;
        }
    }

}
