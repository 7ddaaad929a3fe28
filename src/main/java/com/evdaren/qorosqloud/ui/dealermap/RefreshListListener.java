/*
 * Resets the trip list: highlights the first tab, enables drag sorting again and sets the
 * adapter's category filter to 0.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.view.View;

class RefreshListListener implements View.OnClickListener {
    final PoiTripListFragment owner;

    RefreshListListener(PoiTripListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        this.owner.highlightTab(0);
        this.owner.dragController.setSortEnabled(true);
        this.owner.adapter.filterByCategory(0);
    }
}
