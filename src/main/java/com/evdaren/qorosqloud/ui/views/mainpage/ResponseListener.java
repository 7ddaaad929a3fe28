/*
 * Request callback that re-enables the cover's search button on every response, including null or
 * failed ones. It never inspects the response.
 */
package com.evdaren.qorosqloud.ui.views.mainpage;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

class ResponseListener implements ResultCallback {
    final MainCoverView coverView;

    ResponseListener(MainCoverView coverView) {
        this.coverView=coverView;
    }
    @Override
    public void onResponse(ApiResponse response) {
        coverView.searchButton.setEnabled(true);
    }
}
