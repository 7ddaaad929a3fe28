/*
 * Registers a successful maintenance list result as an observer on each LandingItem of the owning
 * adapter whose usesClass check accepts ParamMarker; null or non-zero-code responses return first.
 */
package com.evdaren.qorosqloud.ui.adapter;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.LandingItem;
import com.evdaren.qorosqloud.response.MaintenanceListResponse;
import com.evdaren.qorosqloud.response.callback.ParamMarker;

class MaintenanceListResultListener implements ResultCallback {
    MaintenanceListResultListener(LandingAdapter owner1) {
        owner = owner1;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response == null || response.getCode() != 0) {
            return;
        }

        MaintenanceListResponse response2 = (MaintenanceListResponse) response;
        // For four items where indices 0 and 3 use ParamMarker, both receive the same response
        // object and the others are untouched.
        for (int i = 0; i < owner.items.size(); i++) {
            if (owner.items.get(i) instanceof LandingItem && ((LandingItem) owner.items.get(i)).usesClass(ParamMarker.class)) {
                ((LandingItem) owner.items.get(i)).addObserver(response2);
            }
        }
    }

    final LandingAdapter owner;
}
