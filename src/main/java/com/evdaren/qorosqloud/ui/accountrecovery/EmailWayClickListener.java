/*
 * Picks the email route by asking the activity for step 2; setActivity must have been called
 * first.
 */
package com.evdaren.qorosqloud.ui.accountrecovery;

import android.view.View;

class EmailWayClickListener implements View.OnClickListener {
	final ForgotAccountChooseFragment fragment;

	EmailWayClickListener(ForgotAccountChooseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.showPhoneStep(2);
	}
}
