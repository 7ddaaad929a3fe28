package com.evdaren.qorosqloud.ui.fragment;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class TabPageChangeListener implements OnPageChangeListener {
    final BaseTabFragment tabFragment;

    TabPageChangeListener(BaseTabFragment tabFragment) {
        this.tabFragment = tabFragment;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * The content pager follows the title pager's index before the fragment is told. Page 0 passes
     * 1 to setTouchModeAbove() and every other page passes 2. A missing sliding activity is ignored.
     */
    @Override
    public void onPageSelected(int arg0) {
        tabFragment.contentPager.setCurrentItem(arg0);
        tabFragment.onTabSelected(arg0);
        switch (arg0) {
            case 0:

                try {
                    tabFragment.slidingActivity.getSlidingMenu().setTouchModeAbove(1);
                } catch (NullPointerException e) {
                }
                break;
            default:

                try {
                    tabFragment.slidingActivity.getSlidingMenu().setTouchModeAbove(2);
                } catch (NullPointerException e) {
                }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
