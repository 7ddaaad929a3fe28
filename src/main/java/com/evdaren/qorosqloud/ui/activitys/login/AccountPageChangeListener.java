/*
 * Keeps the page indicator of ActivityActivitionAccount in step with its pager by moving pointView
 * to each newly selected page. Scroll and scroll-state events are ignored.
 */
package com.evdaren.qorosqloud.ui.activitys.login;

import android.support.v4.view.ViewPager;

//页面切换监听
class AccountPageChangeListener implements ViewPager.OnPageChangeListener {
	final ActivityActivitionAccount activity;
	AccountPageChangeListener(ActivityActivitionAccount act)
	{
		activity = act;
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		activity.pointView.setCurrentIndex(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

}
