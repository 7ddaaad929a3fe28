/*
 * Opens the search input screen from the home page search button after recording a tracking event.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.content.Intent;
import android.view.View;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.EventTracker;
import com.evdaren.qorosqloud.ui.activitys.navigation.ActivitySearchInput;

class SearchButtonClickListener implements View.OnClickListener {
    final SearchFragment owner;

    SearchButtonClickListener(SearchFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        EventTracker.trackEvent(this.owner.getActivity(), "search POI at home page");
        Intent intent = new Intent(this.owner.getActivity(), ActivitySearchInput.class);
        this.owner.getActivity().startActivity(intent);
        // Called right after startActivity, so the new screen slides up from the bottom while the
        // current one holds still.
        this.owner.getActivity().overridePendingTransition(R.anim.fly_bottom_to_top, R.anim.hold);
    }
}
