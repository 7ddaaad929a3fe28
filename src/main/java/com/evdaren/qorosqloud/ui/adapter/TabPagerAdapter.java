/*
 * Keeps a TabHost and a ViewPager in step and supplies the pager's fragments, one per added tab.
 * The constructor registers the adapter as the tab host's change listener and as the pager's
 * adapter and page listener. A tab change moves the pager, and a page selection moves the tab host
 * and a second content pager to the same position. addTab records the fragment class and
 * arguments, and getItem builds a new fragment from them, which the parent pager adapter keeps in
 * the tab fragment's child fragment manager.
 */
package com.evdaren.qorosqloud.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.evdaren.qorosqloud.ui.fragment.BaseTabFragment;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({ "rawtypes", "deprecation" })
public class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter implements
		TabHost.OnTabChangeListener, OnPageChangeListener {

	// FragmentInfo entries in the order tabs were added; its size is the page count.
	private final ArrayList tabs = new ArrayList();
	private final Context activity;
	private final TabHost tabHost;
	private final ViewPager contentPager;
	private final ViewPager viewPager;
	private android.support.v4.app.FragmentManager fragmentManager = null;
	private FragmentSelectionCallback fragmentListener = null;

	public TabPagerAdapter(Activity activity,
			BaseTabFragment tabConfigurationFragment, ViewPager contentPager,
			TabHost tabHost, ViewPager viewPager) {
		super(tabConfigurationFragment.getChildFragmentManager());
		fragmentManager = tabConfigurationFragment.getChildFragmentManager();
		this.contentPager = contentPager;
		this.activity = activity;
		this.tabHost = tabHost;
		this.viewPager = viewPager;
		this.tabHost.setOnTabChangedListener(this);
		this.viewPager.setAdapter((android.support.v4.view.PagerAdapter) this);
		this.viewPager.setOnPageChangeListener((OnPageChangeListener) this);
	}

	@Override
	public Fragment getItem(int position) {
		FragmentInfo info = (FragmentInfo) tabs.get(position);
		// A new instance is built on every call, and the listener, if one is set, is told about it
		// before it is returned.
		Fragment fragment = Fragment.instantiate(activity,
				info.fragmentClass.getName(), info.arguments);
		if (fragmentListener != null)
			fragmentListener.onFragmentSelected(fragment);
		return fragment;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		TabWidget widget = tabHost.getTabWidget();
		// The tab widget's focus setting is swapped only for the duration of setCurrentTab and
		// then restored to its previous value.
		int oldFocusability = widget.getDescendantFocusability();
		widget.setDescendantFocusability(393216);
		tabHost.setCurrentTab(position);
		widget.setDescendantFocusability(oldFocusability);
		// The content pager is moved to the same index as the tab pager.
		contentPager.setCurrentItem(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	public void addTab(TabHost.TabSpec tabSpec, Class fragmentClass, Bundle _arguments) {
		// The info is recorded before the tab host gets the tab, so getCount already counts it if
		// the host reacts to the new tab.
		tabSpec.setContent(new EmptyTabContentFactory(this, activity));
		String tag = tabSpec.getTag();
		FragmentInfo info = new FragmentInfo(this, tag, fragmentClass, _arguments);
		tabs.add(info);
		tabHost.addTab(tabSpec);
		notifyDataSetChanged();
	}

	public void setFragmentListener(
			FragmentSelectionCallback fragmentListener) {
		this.fragmentListener = fragmentListener;
	}

	// Reads from the child fragment manager's own list rather than from tabs, so the index refers
	// to that list's order.
	public Fragment getFragment(int position) {
		List fragments = fragmentManager.getFragments();
		return (Fragment) fragments.get(position);
	}

	@Override
	public int getCount() {
		return tabs.size();
	}

	@Override
	public void onTabChanged(String str) {

		// Mirrors the tab host's current index onto the tab pager.
		int tabPosition = tabHost.getCurrentTab();
		viewPager.setCurrentItem(tabPosition);
	}
}
