/*
 * Click handler for the button on the last guide page; it finishes the welcome activity it reaches
 * through the adapter.
 */
package com.evdaren.qorosqloud.ui.activitys.login;

import android.view.View;

// 开始体验点击处理
class WelcomeButtonListener implements View.OnClickListener {
	
	final WelcomePagerAdapter adapter;
	
	WelcomeButtonListener(WelcomePagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.finish();
	}


}
