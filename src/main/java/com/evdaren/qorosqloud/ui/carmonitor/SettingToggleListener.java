/*
 * Click handler that flips a landing item's active flag for the maintenance list.
 */
package com.evdaren.qorosqloud.ui.carmonitor;

import android.view.View;

import com.evdaren.qorosqloud.response.LandingItem;

class SettingToggleListener implements View.OnClickListener {

    final MaintenanceAdapter adapter;
    private final LandingItem switchState;

    SettingToggleListener(MaintenanceAdapter adapter, LandingItem item) {
        this.adapter = adapter;
        switchState = item;
    }

    @Override
    public void onClick(View v) {
        // Only the in-memory flag changes; this listener neither redraws the list nor saves the
        // item.
        if (switchState.isActive()) {
            switchState.setActive(false);
        } else {
            switchState.setActive(true);
        }
    }
}
