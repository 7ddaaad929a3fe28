/*
 * Accepts the invitation attached to the clicked view: its tag must be an InvitationInfo, whose
 * sender id goes to createFriendAction with accept true.
 */
package com.evdaren.qorosqloud.ui.friend;

import android.view.View;

import com.evdaren.qorosqloud.response.InvitationInfo;

class AcceptSecondClickListener implements View.OnClickListener {
	final SettingsListAdapter owner;

	AcceptSecondClickListener(SettingsListAdapter mysettingslistadapter) {
		owner = mysettingslistadapter;
	}

	@Override
	public void onClick(View v) {
		owner.createFriendAction(((InvitationInfo) v.getTag()).getFromUserId(), true).execute();
	}

}
