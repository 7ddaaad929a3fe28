/*
 * A ViewPager that ignores touch unless setSwipeable(true) is called. While swiping is off, it
 * neither intercepts nor consumes touch events, so they pass on to children and parents, and only
 * code can change the page.
 */
package com.evdaren.qorosqloud.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class UnTouchableViewPager extends ViewPager {
	/**
	 * Starts as false, so a new pager cannot be swiped by the user.
	 */
	private boolean swipeable = false;

	public UnTouchableViewPager(Context context) {
		super(context);
	}

	public UnTouchableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSwipeable(boolean swipeable) {
		this.swipeable = swipeable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return swipeable ? super.onInterceptTouchEvent(ev) : false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return swipeable ? super.onTouchEvent(ev) : false;
	}
}
