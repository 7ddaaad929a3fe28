/*
 * Appends a page of maintenance history to the list when a load request returns.
 */
package com.evdaren.qorosqloud.ui.activitys.myCar;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.MaintenanceListResponse;

class HistoryLoadCallback implements ResultCallback {
    final ActivityMaintenanceHistory activity;

    HistoryLoadCallback(ActivityMaintenanceHistory activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
        // This is closed before the checks, so a null or failed response doesn't leave it showing.
        this.activity.dismissLoadingDialog();
        if (response != null && response.getCode() == 0) {
            MaintenanceListResponse resp = (MaintenanceListResponse) response;
            // Entries from a successful response are dropped if the adapter hasn't been created
            // yet.
            if (this.activity.adapter != null) {
                this.activity.adapter.addEntries(resp.getMaintenances());
            }
        }
    }
}
