package com.evdaren.qorosqloud.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Creates an empty view of no minimum size as the content of each tab.
 */
class EmptyTabContentFactory implements TabHost.TabContentFactory {
	
	/**
	 * The tag is ignored, so every tab gets the same blank view with zero minimum width and
	 * height.
	 */
	final TabPagerAdapter tabManager;
	private final Context context;
	
	public EmptyTabContentFactory(TabPagerAdapter tabManager, Context context) {
		this.tabManager = tabManager;
		this.context = context;
	}
	
	@Override
	public View createTabContent(String tag) {
		final View v = new View(context);
		v.setMinimumWidth(0);
		v.setMinimumHeight(0);
		return v;
	}
}
