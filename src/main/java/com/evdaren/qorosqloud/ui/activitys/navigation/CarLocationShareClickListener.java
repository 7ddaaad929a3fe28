/*
 * Click handler for the car-location share control: it records a tracking event, then starts the
 * share flow on ActivityCarLocation, passing the activity itself as the argument.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import android.view.View;

import com.evdaren.qorosqloud.connect.EventTracker;

class CarLocationShareClickListener implements View.OnClickListener{

	final ActivityCarLocation location;
	
	CarLocationShareClickListener(ActivityCarLocation location){
		this.location = location;
	}
	
	@Override
	public void onClick(View v) {
		EventTracker.trackEvent(location, "Share Car Location at mobile");
		location.prepareShare(location);
	}

}
