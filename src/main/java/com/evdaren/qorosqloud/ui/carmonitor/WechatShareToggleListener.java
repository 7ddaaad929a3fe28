/*
 * Click handler that inverts a landing item's active flag and then saves the LandingManager cache
 * with the car monitor adapter's context.
 */
package com.evdaren.qorosqloud.ui.carmonitor;

import android.view.View;

import com.evdaren.qorosqloud.response.LandingItem;
import com.evdaren.qorosqloud.response.LandingManager;

class WechatShareToggleListener implements View.OnClickListener {

    final CarMonitorAdapter adapter;
    private final LandingItem switchState;

    WechatShareToggleListener(CarMonitorAdapter adapter, LandingItem item) {
        this.adapter = adapter;
        switchState = item;
    }

    @Override
    public void onClick(View v) {
        if (switchState.isActive()) {
            switchState.setActive(false);
        } else {
            switchState.setActive(true);
        }

        // The save runs on every click, in both directions of the toggle.
        LandingManager.getInstance().saveToCache(adapter.context);
    }
}
