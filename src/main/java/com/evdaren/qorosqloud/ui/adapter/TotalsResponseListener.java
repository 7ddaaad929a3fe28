/*
 * Feeds a successful totals response to three consumers in turn: matching landing items as
 * observers, each cover view via onResult, and the owning adapter's onResult. A null response or a
 * non-zero code stops before any of them.
 */
package com.evdaren.qorosqloud.ui.adapter;

import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.LandingItem;
import com.evdaren.qorosqloud.response.TotalsResponse;
import com.evdaren.qorosqloud.ui.views.mainpage.MainCoverView;

class TotalsResponseListener implements ResponseCallback {
    TotalsResponseListener(LandingAdapter owner1) {
        owner = owner1;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response == null || response.getCode() != 0) {
            return;
        }

        TotalsResponse response2 = (TotalsResponse) response;
        
        // Observers are attached before the cover block runs, so a failure there does not undo
        // them. Only items using the callback ResultCallback are affected.
        for (int i = 0; i < owner.items.size(); i++) {
            // Written fully qualified; it names the response.callback ResultCallback, not a
            // request callback type.
            if (owner.items.get(i) instanceof LandingItem && ((LandingItem) owner.items.get(i)).usesClass(com.evdaren.qorosqloud.response.callback.ResultCallback.class)) {
                ((LandingItem) owner.items.get(i)).addObserver(response2);
            }
        }

        try {
            // Covers go from the last index to the first, e.g. 1 then 0 for two; a
            // NullPointerException stops the loop and skips owner.onResult.
            for (int i = owner.coverViews.size() - 1; i >= 0; i--) {
                ((MainCoverView) owner.coverViews.get(i)).onResult(response2);
            }

            owner.onResult(response2);
        } catch (NullPointerException e) {
            // ignored
        }
    }

    final LandingAdapter owner;
}
