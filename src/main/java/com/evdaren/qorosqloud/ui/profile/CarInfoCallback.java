/*
 * On a code-0 response, stores the car location on the fragment and passes it to the
 * setMileageInfo method of the tab-1 fragment.
 */
package com.evdaren.qorosqloud.ui.profile;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.ShowCarLocationResponse;

class CarInfoCallback implements ResultCallback {
	CarInfoCallback(ProfileSettingsFragment profilesettingsfragment) {
		super();
		fragment = profilesettingsfragment;
	}
	@Override
	public void onResponse(ApiResponse apiresponse) {
		if (apiresponse != null && apiresponse.getCode() == 0) {
			// Stored before the tab update, so the value is kept even when that update fails with
			// a swallowed null or index error.
			fragment.carLocation = (ShowCarLocationResponse) apiresponse;
			try {
				((VehicleListFragment)fragment.tabManager.getFragment(1)).setMileageInfo(fragment.carLocation);
			}
			catch (NullPointerException | IndexOutOfBoundsException exception) { }
		}
	}
	final ProfileSettingsFragment fragment;
}
