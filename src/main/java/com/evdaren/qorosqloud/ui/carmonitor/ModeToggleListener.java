/*
 * Click handler that flips a labeled lockable item's locked flag and redraws the car monitor list.
 */
package com.evdaren.qorosqloud.ui.carmonitor;

import android.view.View;

import com.evdaren.qorosqloud.ui.adapter.LabeledLockablePageItem;

class ModeToggleListener implements View.OnClickListener {

    final CarMonitorAdapter adapter;
    private final LabeledLockablePageItem switchState;

    ModeToggleListener(CarMonitorAdapter adapter, LabeledLockablePageItem item) {
        this.adapter = adapter;
        switchState = item;
    }

    @Override
    public void onClick(View v) {
        // The lock state follows isDismissible: a dismissible item is unlocked, and any other item
        // is locked.
        if (switchState.isDismissible()) {
            switchState.setLocked(false);
        } else {
            switchState.setLocked(true);
        }
        adapter.notifyDataSetChanged();
    }
}
