/*
 * Switches the trip list header between the search bar and the category bar. Closing search
 * restores the first tab and drag sorting, while opening it empties the search box. Both
 * directions reset the adapter's category filter to 0.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.view.View;
import android.widget.EditText;

import com.evdaren.qorosqloud.R;

class SearchToggleListener implements View.OnClickListener {
    final PoiTripListFragment owner;

    SearchToggleListener(PoiTripListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // Visibility 0 is VISIBLE and 8 is GONE.
        if (this.owner.searchBar.getVisibility() == 0) {
            this.owner.searchBar.setVisibility(8);
            this.owner.typeBar.setVisibility(0);
            this.owner.highlightTab(0);
            this.owner.dragController.setSortEnabled(true);
            this.owner.adapter.filterByCategory(0);
            return;
        }
        this.owner.searchBar.setVisibility(0);
        this.owner.typeBar.setVisibility(8);
        this.owner.adapter.filterByCategory(0);
        ((EditText) this.owner.searchBar.findViewById(R.id.editText_search)).getEditableText().clear();
    }
}
