/*
 * Reports the outcome of an invitation accept or decline. A nonzero code shows the server's error
 * text when there is one. Code 0 shows a success toast and calls defaultFileName on the owner's
 * fragment, which must be a ProfileSettingsFragment. A null response shows nothing.
 */
package com.evdaren.qorosqloud.ui.friend;

import android.widget.Toast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.ui.profile.ProfileSettingsFragment;

class FriendRequestCallback implements ResultCallback {
	final SettingsListAdapter owner;

	FriendRequestCallback(SettingsListAdapter adapter) {
		owner = adapter;
	}

	@Override
	public void onResponse(ApiResponse resp) {
		if (resp != null) {
			if (resp.getCode() != 0) {
				if (resp.getErrorDescription() != null)
					Toast.makeText(owner.context, resp.getErrorDescription(), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(owner.context, R.string.action_success, Toast.LENGTH_LONG).show();
				((ProfileSettingsFragment)owner.fragment).defaultFileName();
			}
		}
	}
}
