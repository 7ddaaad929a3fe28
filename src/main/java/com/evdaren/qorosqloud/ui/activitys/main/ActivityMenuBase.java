/*
 * Abstract base that puts a MenuFragment into the sliding menu's behind view and sets the menu's
 * shadow, offset, fade and scroll; subclasses supply the title through the constructor and handle
 * menu picks in switchSection.
 */
package com.evdaren.qorosqloud.ui.activitys.main;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.fragment.MenuFragment;

public abstract class ActivityMenuBase extends SlidingFragmentActivity {

	protected MenuFragment menuFragment;// 侧边栏Fragment
	private int titleResId;// 标题栏字符串资源id

	public ActivityMenuBase(int titleRes) {
		titleResId = titleRes;
	}
	
	public abstract void switchSection(int section,Object arg);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(titleResId);
		setBehindContentView(R.layout.menu_frame);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// menuFragment exists only after this onCreate has run; ActivityMain reads its selected
		// position.
		menuFragment = new MenuFragment();
		transaction.replace(R.id.menu_frame, menuFragment);
		transaction.commit();

		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.menu_shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(1);
		sm.setBehindScrollScale(0.333f);
		sm.setFadeEnabled(true);
		sm.setOnOpenedListener(new SlidingMenuListener(this));
	}
}
