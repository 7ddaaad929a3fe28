/*
 * Click handler that flips a selectable page item and then asks the car monitor adapter to redraw
 * every row.
 */
package com.evdaren.qorosqloud.ui.carmonitor;

import android.view.View;

import com.evdaren.qorosqloud.ui.adapter.SelectablePageItem;

class AdapterToggleListener implements View.OnClickListener {

    final CarMonitorAdapter adapter;
    private final SelectablePageItem switchState;

    AdapterToggleListener(CarMonitorAdapter adapter, SelectablePageItem item) {
        this.adapter = adapter;
        switchState = item;
    }

    @Override
    public void onClick(View v) {
        // The new selection is chosen from isDismissible, not from isSelected: a dismissible item
        // is deselected, and any other item is selected.
        if (switchState.isDismissible()) {
            switchState.setSelected(false);
        } else {
            switchState.setSelected(true);
        }
        adapter.notifyDataSetChanged();
    }
}
