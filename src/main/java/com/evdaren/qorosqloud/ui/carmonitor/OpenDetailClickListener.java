/*
 * Opens the detail screen for the order whose row was clicked, using the index stored as the
 * view's tag and request code 4098.
 */
package com.evdaren.qorosqloud.ui.carmonitor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evdaren.qorosqloud.ui.activitys.myCar.ActivityMaintenanceDetail;

class OpenDetailClickListener implements View.OnClickListener {

    final MaintenanceHistoryAdapter adapter;

    OpenDetailClickListener(MaintenanceHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag must be the Integer index set by the adapter's getView.
        int index = (Integer) v.getTag();
        // The adapter's context must be an Activity for the result-returning start below.
        Intent intent = new Intent(adapter.context, ActivityMaintenanceDetail.class);
        intent.putExtra("maintenanceId", ((CarLocationState) adapter.entries.get(index)).dataSource.getMaintenanceId());
        ((Activity) adapter.context).startActivityForResult(intent, 4098);
    }
}
