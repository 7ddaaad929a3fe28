/*
 * Holds one tab's fragment class, its arguments Bundle and its tag, plus the TabPagerAdapter it
 * was built with; all fields are set once in the constructor.
 */
package com.evdaren.qorosqloud.ui.adapter;

import android.os.Bundle;

/**
 * Holds details information about a tab.
 * 
 */
class FragmentInfo {
	final TabPagerAdapter tabManager;
	private final String tag;
	final Class fragmentClass;
	final Bundle arguments;
	
	FragmentInfo(TabPagerAdapter tabManager, String tag, Class clazz, Bundle bundle) {
		this.tabManager = tabManager;
		this.tag = tag;
		this.fragmentClass = clazz;
		this.arguments = bundle;
	}
}
