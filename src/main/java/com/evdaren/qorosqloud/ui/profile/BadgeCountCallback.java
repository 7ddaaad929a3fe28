/*
 * On a response with code 0, writes the badge total into the tv_badges label on the first profile
 * page, using the setting_my_badges format string. Null responses and nonzero codes are ignored.
 */
package com.evdaren.qorosqloud.ui.profile;

import android.view.View;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.TotalsResponse;

class BadgeCountCallback implements ResponseCallback {
	BadgeCountCallback(ProfileSettingsFragment profilesettingsfragment) {
		super();
		fragment = profilesettingsfragment;
	}
	@Override
	public void onResponse(ApiResponse apiresponse) {
		if (apiresponse != null && apiresponse.getCode() == 0) {
			// The cast assumes any successful response passed here is a TotalsResponse.
			TotalsResponse totalsresponse = (TotalsResponse)apiresponse;
			// A null activity, page or view anywhere along this chain throws a
			// NullPointerException, which is swallowed and leaves the label unchanged.
			try {
				((TextView)((View)fragment.pageViews.get(0)).findViewById(R.id.tv_badges)).setText(String.format(fragment.getActivity().getString(R.string.setting_my_badges), new Object[] {Integer.valueOf(totalsresponse.getTotalGet())}));
			}
			catch (NullPointerException nullpointerexception) { }
		}
	}
	final ProfileSettingsFragment fragment;
}
