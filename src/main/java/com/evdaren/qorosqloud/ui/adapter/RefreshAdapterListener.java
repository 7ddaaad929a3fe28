/*
 * Only a non-null response with code 0 reaches notifyDataSetChanged on the owning adapter; a null
 * response or a non-zero code leaves the rows as they are.
 */
package com.evdaren.qorosqloud.ui.adapter;

import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

/**
 * Refreshes the adapter on a successful response.
 */
class RefreshAdapterListener implements ResponseCallback {
    RefreshAdapterListener(LandingAdapter owner1) {
        owner = owner1;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response == null || response.getCode() != 0) {
            return;
        }

        owner.notifyDataSetChanged();
    }

    final LandingAdapter owner;
}
