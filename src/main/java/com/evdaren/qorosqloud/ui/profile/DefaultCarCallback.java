/*
 * Scans the dealer list from a successful response for the first entry marked default, stores it
 * as the fragment's userSetting and hands it to the setStatsInfo method of the tab-0 fragment.
 */
package com.evdaren.qorosqloud.ui.profile;

import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.DealerInfo;
import com.evdaren.qorosqloud.response.DealerListResponse;

import java.util.ArrayList;

class DefaultCarCallback implements ResponseCallback {
	DefaultCarCallback(ProfileSettingsFragment profilesettingsfragment) {
		super();
		fragment = profilesettingsfragment;
	}
	@Override
	public void onResponse(ApiResponse apiresponse) {
		if (apiresponse != null && apiresponse.getCode() == 0) {
			ArrayList<DealerInfo> arraylist = ((DealerListResponse)apiresponse).getDealers();
			int i = 0;
			// The loop stops at the first default entry; with an empty list or no default entry,
			// userSetting is left unchanged. For example, with the entries [plain, default,
			// default], index 1 is chosen.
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
