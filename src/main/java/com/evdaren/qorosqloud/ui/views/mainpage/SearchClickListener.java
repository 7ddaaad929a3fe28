/*
 * Handles the search button on the main cover. If there is no data listener, or it reports that
 * car location display is off, the location-closed dialog is shown instead. Otherwise the handler
 * logs an event, disables the search button, sends the cover's request, and opens the search input
 * screen with a bottom-to-top transition.
 */
package com.evdaren.qorosqloud.ui.views.mainpage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.EventTracker;
import com.evdaren.qorosqloud.ui.activitys.navigation.ActivitySearchInput;

class SearchClickListener implements View.OnClickListener {
    final MainCoverView coverView;

    SearchClickListener(MainCoverView coverView) {
        this.coverView=coverView;
    }
    public void onClick(View v)
    {
        // A missing listener is treated the same as location display being turned off.
        if(coverView. dataListener==null)
        {
            coverView.showLocationClosedDialog();
        }
        else {
            if (!coverView. dataListener.isShowCarLocation()) {
                coverView.showLocationClosedDialog();
            } else {
                EventTracker.trackEvent(coverView.getContext(), "search POI at home page");
                // The button stays disabled until other code re-enables it, for example a callback
                // such as ResponseListener.
                coverView.searchButton.setEnabled(false);
                coverView.createRequest().send();
                // The casts below require the cover's context to be an Activity; any other context
                // type throws ClassCastException.
                Intent i = new Intent(coverView.getContext(), ActivitySearchInput.class);
                ((Activity) coverView.getContext()).startActivity(i);
                ((Activity) coverView.getContext()).overridePendingTransition(R.anim.fly_bottom_to_top, R.anim.hold);
            }
        }
    }
}
