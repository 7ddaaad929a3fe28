/*
 * Share button handler: it records an analytics event with the adapter's context, then starts
 * sharing the car location through the adapter.
 */
package com.evdaren.qorosqloud.ui.carmonitor;

import android.view.View;

import com.evdaren.qorosqloud.connect.EventTracker;

class ShareLocationClickListener implements View.OnClickListener {

    final CarMonitorAdapter adapter;

    ShareLocationClickListener(CarMonitorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View easyCar) {
        EventTracker.trackEvent(adapter.context, "Share Car Location at mobile");
        adapter.shareCarLocation(adapter.context);
    }
}
