package com.evdaren.qorosqloud.ui.activitys.achievement;

import android.support.v4.view.ViewPager;

class EocPointPageListener implements ViewPager.OnPageChangeListener{
	final ActivityEocPointDetail activity;
	EocPointPageListener(ActivityEocPointDetail activity) {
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
		// Changing page drops the share file, so the next share rebuilds it for the newly selected
		// day.
		activity.shareImageFile			= null;
		activity.updateTextColors(arg0);
		// Pages run in reverse. With 5 valid indexes, page 0 selects 4 and page 4 selects 0.
		activity.selectPosition	= activity.selectedIndexes.size() - 1 - arg0;
		activity.updateDetail();
		// flag allows only one fetch chain at a time. requestCount restarts at 0 for each
		// chain.
		if(arg0==0&&!activity.flag){
			activity.flag				= true;
			activity.requestCount				= 0;
			activity.createRequest().execute();
		}
	}
}
