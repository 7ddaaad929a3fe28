package com.evdaren.qorosqloud.ui.dealermap;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the POI list by name as the search text changes. Empty text shows the whole list again.
 */
class SearchTextWatcher implements TextWatcher {

    final PoiTripListFragment owner;

    SearchTextWatcher(PoiTripListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.adapter.getNameFilter().filter(s.toString());
    }
}
