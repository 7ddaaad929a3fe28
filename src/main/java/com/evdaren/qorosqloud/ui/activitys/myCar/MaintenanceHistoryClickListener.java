/*
 * Loads the next page of maintenance history on click. It bumps pageIndex before calling
 * loadHistory, so each click asks for one page further than the last.
 */
package com.evdaren.qorosqloud.ui.activitys.myCar;

import android.view.View;

class MaintenanceHistoryClickListener implements View.OnClickListener {
    final ActivityMaintenanceHistory activity;

    MaintenanceHistoryClickListener(ActivityMaintenanceHistory activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.pageIndex = this.activity.pageIndex + 1;
        this.activity.loadHistory();
    }
}
