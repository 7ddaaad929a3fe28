/*
 * Toggles a LandingItem between active and inactive when clicked, then asks the LandingManager
 * singleton to save to cache with the adapter's context; the adapter itself is not notified.
 */
package com.evdaren.qorosqloud.ui.achievement;

import android.view.View;

import com.evdaren.qorosqloud.response.LandingItem;
import com.evdaren.qorosqloud.response.LandingManager;

class SwitchClickListener implements View.OnClickListener {

	private final LandingItem setting;
	final BadgeListAdapter adapter;

	SwitchClickListener(BadgeListAdapter badgerlistadapter, LandingItem landingitem) {
		super();
		adapter = badgerlistadapter;
		setting = landingitem;
	}

	@Override
	public void onClick(View view) {
		if (setting.isActive()) {
			setting.setActive(false);
		} else {
			setting.setActive(true);
		}
		LandingManager.getInstance().saveToCache(adapter.context);
	}
}
