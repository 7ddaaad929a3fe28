/*
 * Reacts to guide page selection by hiding the activity's start button on the last page and
 * showing it on every other page. It then moves the page indicator to the selected index. Scroll
 * callbacks are ignored.
 */
package com.evdaren.qorosqloud.ui.activitys.login;

import android.support.v4.view.ViewPager;
import android.view.View;

// 引导页滑动处理
class WelcomePageChangeListener implements ViewPager.OnPageChangeListener {
	
	final ActivityWelCome activity;
	
	WelcomePageChangeListener(ActivityWelCome activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Example: with 4 guide images the last page is index 3, so the start button is hidden
		// there, and that page shows its own button from WelcomePagerAdapter instead.
		if((activity.guideAdapter.getCount()-1)==position) {
			activity.startButton.setVisibility(View.GONE);
		} else {
			activity.startButton.setVisibility(View.VISIBLE);
		}
		activity.pointView.setCurrentIndex(position);
	}

}
