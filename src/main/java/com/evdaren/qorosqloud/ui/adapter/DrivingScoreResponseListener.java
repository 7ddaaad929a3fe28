/*
 * Attaches a successful driving score response as an observer to each landing item of the owning
 * adapter that uses PayloadMarker. A null response or a non-zero code leaves the items untouched.
 */
package com.evdaren.qorosqloud.ui.adapter;

import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.DrivingScoreResponse2;
import com.evdaren.qorosqloud.response.LandingItem;
import com.evdaren.qorosqloud.response.callback.PayloadMarker;

class DrivingScoreResponseListener implements ResponseCallback {
    DrivingScoreResponseListener(LandingAdapter owner1) {
        owner = owner1;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response == null || response.getCode() != 0) {
            return;
        }

        DrivingScoreResponse2 response2 = (DrivingScoreResponse2) response;
        // The instanceof test runs before the cast, so entries of other types are skipped instead
        // of throwing; an empty list attaches nothing.
        for (int i = 0; i < owner.items.size(); i++) {
            if (owner.items.get(i) instanceof LandingItem && ((LandingItem) owner.items.get(i)).usesClass(PayloadMarker.class)) {
                ((LandingItem) owner.items.get(i)).addObserver(response2);
            }
        }
    }

    final LandingAdapter owner;
}
