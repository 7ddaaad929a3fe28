/*
 * Fills AddWidgetActivity's widget grid from an orders reply. On code 0 it stores the reply as
 * widgetConfig and passes it to the adapter and the lock-trip hint; otherwise the adapter gets
 * null.
 */
package com.evdaren.qorosqloud.ui.activitys.main;

import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.OrdersResponse;

class WidgetDataCallback implements ResponseCallback {
    final AddWidgetActivity activity;

    WidgetDataCallback(AddWidgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
        try {
            if (null != response && response.getCode() == 0) {
                activity.widgetConfig = (OrdersResponse) response;
                activity.widgetAdapter.setCarInfo(activity.widgetConfig);
                activity.updateLockTripHint((OrdersResponse)response);
            } else {
                activity.widgetAdapter.setCarInfo(null);
            }
        } finally {
            activity.gridView.setAdapter(activity.widgetAdapter);
        }
    }
}
