/*
 * Ends the recovery flow by finishing the host activity, for use as a "log in now" button.
 */
package com.evdaren.qorosqloud.ui.accountrecovery;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final VerifyCodeFragment fragment;

	CloseClickListener(VerifyCodeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.finish();
	}
}
