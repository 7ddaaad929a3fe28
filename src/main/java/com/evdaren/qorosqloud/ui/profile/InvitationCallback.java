/*
 * On a code-0 response, stores the invitation list on the fragment, writes its count into the
 * tv_invitation label on page 2 using qoros_friend_invitation, and passes it to the
 * setFriendSummary method of the tab-2 fragment. Each UI step has its own try, so a failed label
 * update does not block the tab update.
 */
package com.evdaren.qorosqloud.ui.profile;

import android.view.View;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.InvitationListResponse;

class InvitationCallback implements ResponseCallback {
	InvitationCallback(ProfileSettingsFragment profilesettingsfragment) {
		super();
		fragment = profilesettingsfragment;
	}
	@Override
	public void onResponse(ApiResponse apiresponse) {
		if (apiresponse != null && apiresponse.getCode() == 0) {
			// Stored before the UI steps, so the value survives their failures.
			fragment.friendSettings = (InvitationListResponse)apiresponse;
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
