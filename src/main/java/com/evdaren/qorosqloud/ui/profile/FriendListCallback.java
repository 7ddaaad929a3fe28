/*
 * On a code-0 response, stores the friend list on the fragment, draws its icons, writes the friend
 * count into the tv_friend_num label on page 2 using qoros_friend, and passes the list to the
 * setFriendInfo method of the tab-2 fragment.
 */
package com.evdaren.qorosqloud.ui.profile;

import android.view.View;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.FriendListResponse;

class FriendListCallback implements ResponseCallback {
	FriendListCallback(ProfileSettingsFragment profilesettingsfragment) {
		super();
		fragment = profilesettingsfragment;
	}
	@Override
	public void onResponse(ApiResponse apiresponse) {
		if (apiresponse != null && apiresponse.getCode() == 0) {
			fragment.friendInfo = (FriendListResponse)apiresponse;
			// This call runs outside any try, so an exception here stops the label and tab steps
			// that follow.
			fragment.showFriendIcons(fragment.friendInfo);
			// The label and the tab update each have their own try, so a failure in one does not
			// skip the other.
			try {
				((TextView)((View)fragment.pageViews.get(2)).findViewById(R.id.tv_friend_num)).setText(fragment.getActivity().getString(R.string.qoros_friend, new Object[] {Integer.valueOf(fragment.friendInfo.getFriends().size())}));
			}
			catch (NullPointerException nullpointerexception) { }
			try {
				((FriendListFragment)fragment.tabManager.getFragment(2)).setFriendInfo(fragment.friendInfo);
			}
			catch (NullPointerException | IndexOutOfBoundsException exception) { }
		}
	}
	final ProfileSettingsFragment fragment;
}
