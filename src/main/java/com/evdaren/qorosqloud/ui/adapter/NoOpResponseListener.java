/*
 * Result callback whose onResponse ignores its argument, so any response, including null, is
 * dropped without effect.
 */
package com.evdaren.qorosqloud.ui.adapter;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

class NoOpResponseListener implements ResultCallback {

    final LandingAdapter owner;

    NoOpResponseListener(LandingAdapter owner){
        this.owner = owner;
    }

    @Override
    public void onResponse(ApiResponse response) {
        // no op
    }

}
