/*
 * Registers a successful paged list result as an observer on each LandingItem of the owning
 * adapter that uses ListenerMarker. A null response or any non-zero code returns before the cast.
 */
package com.evdaren.qorosqloud.ui.adapter;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.LandingItem;
import com.evdaren.qorosqloud.response.PagedListResponse;
import com.evdaren.qorosqloud.response.callback.ListenerMarker;

class PagedListResultListener implements ResultCallback {
    PagedListResultListener(LandingAdapter owner1) {
        owner = owner1;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response == null || response.getCode() != 0) {
            return;
        }

        PagedListResponse response2 = (PagedListResponse) response;
        // The same response object goes to each matching item; an empty items list attaches
        // nothing.
        for (int i = 0; i < owner.items.size(); i++) {
            if (owner.items.get(i) instanceof LandingItem && ((LandingItem) owner.items.get(i)).usesClass(ListenerMarker.class)) {
                ((LandingItem) owner.items.get(i)).addObserver(response2);
            }
        }
    }

    final LandingAdapter owner;
}
