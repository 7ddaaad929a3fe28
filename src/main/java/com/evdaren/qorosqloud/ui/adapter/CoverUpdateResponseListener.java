/*
 * Hands a successful driving score response to the owning adapter's cover views and then to the
 * adapter itself. A null response or a non-zero code returns before any cast.
 */
package com.evdaren.qorosqloud.ui.adapter;

import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.DrivingScoreResponse;
import com.evdaren.qorosqloud.ui.views.mainpage.MainCoverView;

class CoverUpdateResponseListener implements ResponseCallback {
    CoverUpdateResponseListener(LandingAdapter owner1) {
        owner = owner1;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response == null || response.getCode() != 0) {
            return;
        }

        try {
            // Walks the covers from last to first, e.g. indices 2, 1, 0 for three; a
            // NullPointerException here skips the remaining covers and owner.onDetail.
            for (int i = owner.coverViews.size() - 1; i >= 0; i--) {
                ((MainCoverView) owner.coverViews.get(i)).onDetail((DrivingScoreResponse) response);
            }

            DrivingScoreResponse response2 = (DrivingScoreResponse) response;
            owner.onDetail(response2);
        } catch (NullPointerException e) {
            // ignored
        }
    }

    final LandingAdapter owner;
}
