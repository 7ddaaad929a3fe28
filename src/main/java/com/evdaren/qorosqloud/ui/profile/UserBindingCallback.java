/*
 * On a code-0 response, writes the number of bound cars into the tv_users_binding label on page 1,
 * using the setting_car_user_binding format string. A null response or a nonzero code changes
 * nothing.
 */
package com.evdaren.qorosqloud.ui.profile;

import android.view.View;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.CarBindingListResponse;

class UserBindingCallback implements ResponseCallback {
	UserBindingCallback(ProfileSettingsFragment profilesettingsfragment) {
		super();
		fragment = profilesettingsfragment;
	}
	@Override
	public void onResponse(ApiResponse apiresponse) {
		if (apiresponse != null && apiresponse.getCode() == 0) {
			CarBindingListResponse carbindinglistresponse = (CarBindingListResponse)apiresponse;
			// For example, a response with two cars passes the value 2 into the format. A
			// NullPointerException from a missing page or view is swallowed.
			try {
				((TextView)((View)fragment.pageViews.get(1)).findViewById(R.id.tv_users_binding)).setText(fragment.getString(R.string.setting_car_user_binding, new Object[] {Integer.valueOf(carbindinglistresponse.getCars().size())}));
			}
			catch (NullPointerException nullpointerexception) { }
		}
	}
	final ProfileSettingsFragment fragment;
}
