/*
 * Sets the tv_title text to match the selected page of the safety summary pager, using the
 * night_drive, tired_drive and rushtime_drive strings.
 */
package com.evdaren.qorosqloud.ui.activitys.achievement;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;

class SafeSummaryPageListener implements ViewPager.OnPageChangeListener{
	final ActivitySafeSummaryDetail activity;
	SafeSummaryPageListener(ActivitySafeSummaryDetail activity) {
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
		// Page 0 gets night_drive, 1 tired_drive and 2 rushtime_drive. Any later page keeps the
		// previous title, and the view is looked up again on every selection.
		if (0==arg0) {
			((TextView) activity.findViewById(R.id.tv_title)).setText(R.string.night_drive);
		} else if (1==arg0) {
			((TextView) activity.findViewById(R.id.tv_title)).setText(R.string.tired_drive);
		} else if (2==arg0) {
			((TextView) activity.findViewById(R.id.tv_title)).setText(R.string.rushtime_drive);
		}
	}

}
