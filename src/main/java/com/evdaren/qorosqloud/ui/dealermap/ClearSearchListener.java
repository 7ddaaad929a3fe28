/*
 * Empties the trip list fragment's search box in place when its clear control is tapped; the owner
 * reference is stored but not read here.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.view.View;
import android.widget.EditText;

class ClearSearchListener implements View.OnClickListener {
    final PoiTripListFragment owner;
    private final EditText searchBox;

    ClearSearchListener(PoiTripListFragment owner, EditText searchBox) {
        this.owner = owner;
        this.searchBox = searchBox;
    }

    @Override
    public void onClick(View v) {
        this.searchBox.getEditableText().clear();
    }
}
