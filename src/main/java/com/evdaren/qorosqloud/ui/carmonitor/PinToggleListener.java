/*
 * Flips a landing entry's active flag on each click, then saves the manager's landing list using
 * the adapter's context.
 */
package com.evdaren.qorosqloud.ui.carmonitor;

import android.view.View;

import com.evdaren.qorosqloud.response.LandingItem;
import com.evdaren.qorosqloud.response.LandingManager;

class PinToggleListener implements View.OnClickListener {

    final CarMonitorAdapter adapter;
    private final LandingItem setting;

    PinToggleListener(CarMonitorAdapter adapter, LandingItem setting) {
        this.adapter = adapter;
        this.setting = setting;
    }

    @Override
    public void onClick(View view) {
        // The save runs after each flip, so the cached list holds the new flag.
        if (setting.isActive()) {
            setting.setActive(false);
        } else {
            setting.setActive(true);
        }
        LandingManager.getInstance().saveToCache(adapter.context);
    }
}
