/*
 * When the response is non-null with code 0, keeps it as friendSettings, shows the number of
 * invitations in page 2's tv_invitation view, and forwards the list to the FriendListFragment at
 * tab 2.
 */
package com.evdaren.qorosqloud.ui.profile;

import android.view.View;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.InvitationListResponse;

class InvitationUpdater implements ResultCallback {
	InvitationUpdater(ProfileSettingsFragment profilesettingsfragment) {
		super();
		fragment = profilesettingsfragment;
	}
	@Override
	public void onResponse(ApiResponse apiresponse) {
		if (apiresponse != null && apiresponse.getCode() == 0) {
			fragment.friendSettings = (InvitationListResponse)apiresponse;
			// For example, three invitations pass the value 3 into the qoros_friend_invitation
			// format. A NullPointerException here is dropped, and the tab step still runs.
			try {
				((TextView)((View)fragment.pageViews.get(2)).findViewById(R.id.tv_invitation)).setText(fragment.getActivity().getString(R.string.qoros_friend_invitation, new Object[] {Integer.valueOf(fragment.friendSettings.getInvitations().size())}));
			}
			catch (NullPointerException nullpointerexception) { }
			try {
				((FriendListFragment)fragment.tabManager.getFragment(2)).setFriendSummary(fragment.friendSettings);
			}
			catch (NullPointerException | IndexOutOfBoundsException exception) { }
		}
	}
	final ProfileSettingsFragment fragment;
}
