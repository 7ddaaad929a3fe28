/*
 * Picks the default dealer from a successful dealer list. The first entry whose isDefault is true
 * becomes activity.dealer, and its locale-chosen name is pushed into every pager fragment.
 */
package com.evdaren.qorosqloud.ui.activitys.myCar;

import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.DealerInfo;
import com.evdaren.qorosqloud.response.DealerListResponse;

import java.util.ArrayList;

class ServiceTypeListCallback implements ResultCallback {
    final ActivityNewAppointment activity;

    ServiceTypeListCallback(ActivityNewAppointment activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response != null && response.getCode() == 0) {
            ArrayList<DealerInfo> dealers = ((DealerListResponse) response).getDealers();
            for (int i = 0; i < dealers.size(); i++) {
                // The return stops at the first default, so later entries marked default are
                // ignored. With no default, dealer stays as it was and no fragment changes.
                if (((DealerInfo) dealers.get(i)).isDefault()) {
                    this.activity.dealer = (DealerInfo) dealers.get(i);
                    String name = NetUtils.isChineseLocale() ? ((DealerInfo) dealers.get(i)).getName() : ((DealerInfo) dealers.get(i)).getNameEn();
                    // The name is set directly on every fragment because
                    // AppointmentPagerAdapter.getItem applies activity.dealer only when a page is
                    // fetched.
                    for (int j = 0; j < this.activity.pagerAdapter.getFragments().length; j++) {
                        this.activity.pagerAdapter.getFragments()[j].setDearlerName(name);
                    }
                    return;
                }
            }
        }
    }
}
