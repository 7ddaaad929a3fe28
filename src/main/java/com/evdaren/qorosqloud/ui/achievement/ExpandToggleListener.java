/*
 * Handles a click on an expandable item of BadgeListAdapter by setting its selected state to false
 * when isDismissible is true and to true otherwise. It then drops the item's stored view and calls
 * notifyDataSetChanged so the list is drawn again.
 */
package com.evdaren.qorosqloud.ui.achievement;

import android.view.View;

import com.evdaren.qorosqloud.ui.adapter.SelectablePageItem;

class ExpandToggleListener implements View.OnClickListener {
    private final SelectablePageItem expandState;
    final BadgeListAdapter adapter;

    ExpandToggleListener(BadgeListAdapter badgeListAdapter, SelectablePageItem selectablepageitem) {
        expandState = selectablepageitem;
        adapter = badgeListAdapter;
    }

    @Override
    public void onClick(View view) {
        if (expandState.isDismissible()) {
            expandState.setSelected(false);
        } else {
            expandState.setSelected(true);
        }
        expandState.setView(null);
        adapter.notifyDataSetChanged();
    }
}
