/*
 * Same toggle as the car monitor variants but bound to the maintenance adapter: a dismissible item
 * is deselected and any other is selected, then the stored view is cleared and the list redrawn.
 */
package com.evdaren.qorosqloud.ui.carmonitor;

import android.view.View;

import com.evdaren.qorosqloud.ui.adapter.SelectablePageItem;

class ItemToggleAdapterListener implements View.OnClickListener {

    final MaintenanceAdapter adapter;
    private final SelectablePageItem switchState;

    ItemToggleAdapterListener(MaintenanceAdapter adapter, SelectablePageItem item) {
        this.adapter = adapter;
        switchState = item;
    }

    @Override
    public void onClick(View v) {
        if (switchState.isDismissible()) {
            switchState.setSelected(false);
        } else {
            switchState.setSelected(true);
        }
        switchState.setView(null);
        adapter.notifyDataSetChanged();
    }
}
