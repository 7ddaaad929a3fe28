/*
 * Click handler that toggles a car monitor item's selection based on isDismissible and redraws the
 * list.
 */
package com.evdaren.qorosqloud.ui.carmonitor;

import android.view.View;

import com.evdaren.qorosqloud.ui.adapter.SelectablePageItem;

class ToggleAndRefreshListener implements View.OnClickListener {

    final CarMonitorAdapter adapter;
    private final SelectablePageItem switchState;

    ToggleAndRefreshListener(CarMonitorAdapter adapter, SelectablePageItem item) {
        this.adapter = adapter;
        switchState = item;
    }

    @Override
    public void onClick(View v) {
        if (switchState.isDismissible()) {
            switchState.setSelected(false);
            // The stored view is cleared only when deselecting; a newly selected item keeps its
            // view.
            switchState.setView(null);
        } else {
            switchState.setSelected(true);
        }
        adapter.notifyDataSetChanged();
    }
}
