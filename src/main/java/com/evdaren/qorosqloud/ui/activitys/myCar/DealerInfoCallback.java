/*
 * On a successful dealer lookup for the maintenance detail screen, stores the DealerResponse on
 * the activity. It then fills the dealer name, address and phone views, choosing the Chinese or
 * English name and address by locale.
 */
package com.evdaren.qorosqloud.ui.activitys.myCar;

import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.DealerResponse;

class DealerInfoCallback implements ResultCallback {
    final ActivityMaintenanceDetail activity;

    DealerInfoCallback(ActivityMaintenanceDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response != null && response.getCode() == 0) {
            // Keeping it in extraInfo lets MaintenanceDetailCallback fill these same views from
            // the cache on later detail reloads instead of sending another request. The phone
            // number has no localised variant.
            this.activity.extraInfo = (DealerResponse) response;
            ((TextView) this.activity.findViewById(R.id.tv_dealer_name)).setText(NetUtils.isChineseLocale() ? this.activity.extraInfo.getDealerName() : this.activity.extraInfo.getDealerNameEn());
            ((TextView) this.activity.findViewById(R.id.tv_dealer_address)).setText(NetUtils.isChineseLocale() ? this.activity.extraInfo.getAddress() : this.activity.extraInfo.getAddressEn());
            ((TextView) this.activity.findViewById(R.id.tv_dealer_phone)).setText(this.activity.extraInfo.getTel());
        }
    }
}
