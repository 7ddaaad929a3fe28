/*
 * Hides the soft keyboard when the trip list's search box loses focus; gaining focus does nothing.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class SearchFocusListener implements View.OnFocusChangeListener {
    final PoiTripListFragment owner;
    private final EditText searchBox;

    SearchFocusListener(PoiTripListFragment owner, EditText searchBox) {
        this.owner = owner;
        this.searchBox = searchBox;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The search box's window token names the window whose keyboard is hidden, and flag 0 adds
        // no hide options.
        if (!hasFocus) {
            ((InputMethodManager) this.owner.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(this.searchBox.getWindowToken(), 0);
        }
    }
}
