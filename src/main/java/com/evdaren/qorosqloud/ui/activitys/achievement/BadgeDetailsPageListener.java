/*
 * Keeps the activity's title in step with the ViewPager by showing the pageTitles entry that
 * matches the selected page.
 */
package com.evdaren.qorosqloud.ui.activitys.achievement;

import android.support.v4.view.ViewPager;

class BadgeDetailsPageListener implements ViewPager.OnPageChangeListener{
	final ActivityBadgetDetails activity;
	BadgeDetailsPageListener(ActivityBadgetDetails activity) {
		this.activity = activity;
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageSelected(int arg0) {
		// A null list or an index past its end blanks the title, so with 3 titles, page 3 shows an
		// empty title.
		if(null!=activity.pageTitles&&activity.pageTitles.size()>arg0){
			activity.titleText.setText(activity.pageTitles.get(arg0));
		}else{
			activity.titleText.setText("");
		}
	}

}
