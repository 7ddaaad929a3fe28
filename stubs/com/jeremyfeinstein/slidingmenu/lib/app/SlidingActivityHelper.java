/*
 * Stand-in for SlidingActivityHelper of the SlidingMenu library
 * (com.jeremyfeinstein.slidingmenu.lib.app), which is not served: the part of a sliding activity
 * that puts the activity's content view above a SlidingMenu and its behind view under it, keeps
 * the menu's open state across a restart, and closes the menu on Back.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingActivityHelper {

	private static final String KEY_OPEN = "SlidingActivityHelper.open";

	private final Activity activity;
	private SlidingMenu slidingMenu;

	public SlidingActivityHelper(Activity activity) {
		this.activity = activity;
	}

	public void onCreate(Bundle savedInstanceState) {
		slidingMenu = new SlidingMenu(activity);
	}

	public void onPostCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null && savedInstanceState.getBoolean(KEY_OPEN)) {
			slidingMenu.showMenu();
		}
	}

	/**
	 * The activity has just set view as its content; it moves into the menu's content layer and
	 * the menu takes its place.
	 */
	public void registerAboveContentView(View view, ViewGroup.LayoutParams params) {
		ViewGroup content = (ViewGroup) activity.getWindow().findViewById(android.R.id.content);
		content.removeView(view);
		slidingMenu.setContent(view);
		if (slidingMenu.getParent() != null) {
			((ViewGroup) slidingMenu.getParent()).removeView(slidingMenu);
		}
		content.addView(slidingMenu, new ViewGroup.LayoutParams(-1, -1));
	}

	public void setBehindContentView(View view, ViewGroup.LayoutParams params) {
		slidingMenu.setMenu(view);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(KEY_OPEN, slidingMenu.isMenuShowing());
	}

	public View findViewById(int id) {
		return slidingMenu == null ? null : slidingMenu.findViewById(id);
	}

	/** Back closes an open menu and is used up; any other key is left to the activity. */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
			slidingMenu.showContent();
			return true;
		}
		return false;
	}
}
