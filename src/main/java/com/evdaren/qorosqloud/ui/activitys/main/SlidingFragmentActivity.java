/*
 * Fragment activity that hands sliding-menu work to a SlidingActivityHelper: every setContentView
 * form ends in the three-argument one, which also registers the view as the above content, and
 * behind views go straight to the helper. The helper is created in onCreate, so the other methods
 * only work after super.onCreate has run.
 */
package com.evdaren.qorosqloud.ui.activitys.main;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivityHelper;

public class SlidingFragmentActivity extends FragmentActivity
{
	private SlidingActivityHelper mHelper;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.mHelper = new SlidingActivityHelper(this);
		this.mHelper.onCreate(savedInstanceState);
	}

	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		this.mHelper.onPostCreate(savedInstanceState);
	}

	public void setContentView(int id)
	{
		setContentView(getLayoutInflater().inflate(id, null));
	}

	public void setContentView(View v) {
		// -1 by -1 is MATCH_PARENT for both width and height.
		setContentView(v, new ViewGroup.LayoutParams(-1, -1));
	}

	public void setContentView(View v, ViewGroup.LayoutParams params) {
		super.setContentView(v, params);
		this.mHelper.registerAboveContentView(v, params);
	}

	public void setBehindContentView(int id) {
		setBehindContentView(getLayoutInflater().inflate(id, null));
	}

	public void setBehindContentView(View v) {
		setBehindContentView(v, new ViewGroup.LayoutParams(-1, -1));
	}

	public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
		this.mHelper.setBehindContentView(v, params);
	}

	public SlidingMenu getSlidingMenu() {
		return this.mHelper.getSlidingMenu();
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		this.mHelper.onSaveInstanceState(outState);
	}

	public View findViewById(int id) {
		View v = super.findViewById(id);
		if (v != null) return v;
		// Views missing from the content view are looked up through the helper, so menu views also
		// resolve.
		return this.mHelper.findViewById(id);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The helper gets the key first; the activity handles it only when the helper returns
		// false.
		boolean b = this.mHelper.onKeyUp(keyCode, event);
		if (!b) {
			return super.onKeyUp(keyCode, event);
		}
		return b;
	}
}
