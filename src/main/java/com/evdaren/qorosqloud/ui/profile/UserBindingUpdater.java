/*
 * For a non-null response with code 0, counts the cars in the binding list and shows that count,
 * formatted by setting_car_user_binding, in page 1's tv_users_binding view.
 */
package com.evdaren.qorosqloud.ui.profile;

import android.view.View;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.CarBindingListResponse;

class UserBindingUpdater implements ResultCallback {
	UserBindingUpdater(ProfileSettingsFragment profilesettingsfragment) {
		super();
		fragment = profilesettingsfragment;
	}
	@Override
	public void onResponse(ApiResponse apiresponse) {
		if (apiresponse != null && apiresponse.getCode() == 0) {
			// The cast assumes any successful response passed here is a CarBindingListResponse.
			CarBindingListResponse carbindinglistresponse = (CarBindingListResponse)apiresponse;
			// If the page or view is missing, the NullPointerException is dropped and the label
			// keeps its old text.
			try {
				((TextView)((View)fragment.pageViews.get(1)).findViewById(R.id.tv_users_binding)).setText(fragment.getString(R.string.setting_car_user_binding, new Object[] {Integer.valueOf(carbindinglistresponse.getCars().size())}));
			}
			catch (NullPointerException nullpointerexception) { }
		}
	}
	final ProfileSettingsFragment fragment;
}
