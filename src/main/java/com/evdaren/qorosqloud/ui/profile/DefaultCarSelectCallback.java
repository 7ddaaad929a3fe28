/*
 * For a non-null code-0 dealer list, takes the first dealer whose isDefault is true, saves it in
 * userSetting and passes it on to the OwnerListFragment held at tab 0.
 */
package com.evdaren.qorosqloud.ui.profile;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.DealerInfo;
import com.evdaren.qorosqloud.response.DealerListResponse;

import java.util.ArrayList;

class DefaultCarSelectCallback implements ResultCallback {
	DefaultCarSelectCallback(ProfileSettingsFragment profilesettingsfragment) {
		super();
		fragment = profilesettingsfragment;
	}
	@Override
	public void onResponse(ApiResponse apiresponse) {
		if (apiresponse != null && apiresponse.getCode() == 0) {
			ArrayList<DealerInfo> arraylist = ((DealerListResponse)apiresponse).getDealers();
			int i = 0;
			// Entries are checked in order and the method returns on the first match. For example,
			// with [plain, plain] it walks both entries and returns with userSetting untouched.
			do {
				if (i >= arraylist.size())
					return;
				if (((DealerInfo)arraylist.get(i)).isDefault()) {
					fragment.userSetting = (DealerInfo)arraylist.get(i);
					try {
						((OwnerListFragment)fragment.tabManager.getFragment(0)).setStatsInfo(fragment.userSetting);
					}
					catch (NullPointerException | IndexOutOfBoundsException exception) { }
					return;
				}
				i++;
			} while(true);
		}
	}
	final ProfileSettingsFragment fragment;
}
