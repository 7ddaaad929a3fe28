/*
 * Pager adapter for ActivityRouateLine that pages through views built in advance. Callers append
 * them with addView; instantiateItem attaches the view at a position to the container and returns
 * that view as the page key, so isViewFromObject can match pages by identity.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

class RouteLinePagerAdapter extends PagerAdapter{
	
	final ActivityRouateLine activity;
	public RouteLinePagerAdapter(ActivityRouateLine activity) {
		super();
		this.activity = activity;
	}

	private List views = new ArrayList();
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView((View)views.get(position));
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public int getCount() {
		return views.size();
	}
	
	public void addView(View v) {
		views.add(v);
	}
}
