/*
 * Flips a LandingItem's active flag on each click and then has LandingManager save to cache
 * through the owning BadgeListAdapter's context; no adapter notification is made.
 */
package com.evdaren.qorosqloud.ui.achievement;

import android.view.View;

import com.evdaren.qorosqloud.response.LandingItem;
import com.evdaren.qorosqloud.response.LandingManager;

class SettingClickListener implements android.view.View.OnClickListener {

	private final LandingItem setting;
	final BadgeListAdapter adapter ;

	SettingClickListener(BadgeListAdapter badgerlistadapter, LandingItem landingitem) {
		super();
		adapter = badgerlistadapter;
		setting = landingitem;
	}

	@Override
	public void onClick(View view) {
		if (setting.isActive())
			setting.setActive(false);
		else
			setting.setActive(true);
		LandingManager.getInstance().saveToCache(adapter.context);
	}
}
