/*
 * Gives the landing adapter a ResultCallback whose onResponse has an empty body, so null, failing
 * and successful responses all leave state unchanged.
 */
package com.evdaren.qorosqloud.ui.adapter;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

/**
 * Ignores every response.
 */
class NoopResultListener implements ResultCallback {
    NoopResultListener(LandingAdapter owner1) {
        owner = owner1;
    }

    @Override
    public void onResponse(ApiResponse response) {
    }

    final LandingAdapter owner;
}
