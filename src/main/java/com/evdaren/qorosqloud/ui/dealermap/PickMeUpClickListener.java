/*
 * Records a tracking event, then disables the pickup button before asking the main map page to
 * refresh pickup data, so repeated taps are blocked until the button is enabled again, for example
 * by updatePickupInfo.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.view.View;

import com.evdaren.qorosqloud.connect.EventTracker;

class PickMeUpClickListener implements View.OnClickListener {
    final PickMeUpFragment owner;

    PickMeUpClickListener(PickMeUpFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        EventTracker.trackEvent(this.owner.getActivity(), "Click Pick me up at mobile");
        this.owner.pickupButton.setEnabled(false);
        this.owner.mainPage.refreshPickupData();
    }
}
