/*
 * Click handler that finishes the welcome activity at once, leaving the guide from whichever page
 * is shown.
 */
package com.evdaren.qorosqloud.ui.activitys.login;

import android.view.View;

// 跳过引导按钮
class WelcomeFinishListener implements View.OnClickListener {
	
	final ActivityWelCome activity;
	
	WelcomeFinishListener(ActivityWelCome activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
