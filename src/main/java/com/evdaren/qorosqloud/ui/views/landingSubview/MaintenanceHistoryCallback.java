/*
 * Handles the dealer lookup result for the maintenance-history card. On success it picks the
 * dealer name by locale, stores it in LSVMaintenanceHistory's static cachedText, and shows it in
 * the card's info view. loadRequested is cleared in every case.
 */
package com.evdaren.qorosqloud.ui.views.landingSubview;

import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.DealerResponse;

class MaintenanceHistoryCallback implements ResultCallback {
    final LSVMaintenanceHistory history;

    MaintenanceHistoryCallback(LSVMaintenanceHistory history) {
        this.history=history;
    }

    @Override
    public void onResponse(ApiResponse result) {
        try {
            // Only code 0 counts as success. A null result or any other code leaves the cached
            // text and the view untouched.
            if(result!=null && result.getCode()==0)
            {
                // The cast assumes a successful response is a DealerResponse. The static field
                // holds the last name shown, in whichever language the locale chose.
                LSVMaintenanceHistory.cachedText=NetUtils.isChineseLocale()?((DealerResponse)result).getDealerName():((DealerResponse)result).getDealerNameEn();
                history.infoView .setText(LSVMaintenanceHistory.cachedText);
            }
        }finally {
            // This sits in finally, so the flag resets even if the cast or setText throws.
            history.loadRequested=false;
        }

    }
}
