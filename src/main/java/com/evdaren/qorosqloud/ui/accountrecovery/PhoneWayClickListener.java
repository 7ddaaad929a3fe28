/*
 * Picks the phone route by asking the activity for step 1; setActivity must have been called
 * first.
 */
package com.evdaren.qorosqloud.ui.accountrecovery;

import android.view.View;

class PhoneWayClickListener implements View.OnClickListener {
	final ForgotAccountChooseFragment fragment;

	PhoneWayClickListener(ForgotAccountChooseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.showPhoneStep(1);
	}
}
