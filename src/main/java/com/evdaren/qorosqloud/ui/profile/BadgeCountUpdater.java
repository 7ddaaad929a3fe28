/*
 * For a non-null response with code 0, formats the badge total through setting_my_badges and shows
 * it in the tv_badges view of page 0. Any other response leaves the view as it was.
 */
package com.evdaren.qorosqloud.ui.profile;

import android.view.View;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.TotalsResponse;

class BadgeCountUpdater implements ResultCallback {
	BadgeCountUpdater(ProfileSettingsFragment profilesettingsfragment) {
		super();
		fragment = profilesettingsfragment;
	}
	@Override
	public void onResponse(ApiResponse apiresponse) {
		if (apiresponse != null && apiresponse.getCode() == 0) {
			TotalsResponse totalsresponse = (TotalsResponse)apiresponse;
			// If the fragment has no activity or the page lacks tv_badges, the resulting
			// NullPointerException is dropped and nothing is shown.
			try {
				((TextView)((View)fragment.pageViews.get(0)).findViewById(R.id.tv_badges)).setText(String.format(fragment.getActivity().getString(R.string.setting_my_badges), new Object[] {Integer.valueOf(totalsresponse.getTotalGet())}));
			}
			catch (NullPointerException nullpointerexception) { }
		}
	}
	final ProfileSettingsFragment fragment;
}
