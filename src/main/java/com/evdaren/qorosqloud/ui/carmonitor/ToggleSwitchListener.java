/*
 * Click handler bound to the maintenance adapter that flips a landing item's active flag.
 */
package com.evdaren.qorosqloud.ui.carmonitor;

import android.view.View;

import com.evdaren.qorosqloud.response.LandingItem;

class ToggleSwitchListener implements View.OnClickListener {

    final MaintenanceAdapter adapter;
    private final LandingItem switchState;

    ToggleSwitchListener(MaintenanceAdapter adapter, LandingItem item) {
        this.adapter = adapter;
        switchState = item;
    }

    @Override
    public void onClick(View v) {
        // The flag is the only change; the list is not redrawn and nothing is saved.
        if (switchState.isActive()) {
            switchState.setActive(false);
        } else {
            switchState.setActive(true);
        }
    }
}
