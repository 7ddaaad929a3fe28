package com.evdaren.qorosqloud.ui.fragment;

import android.support.v4.view.cc;

class TabPageChangeListener implements cc {
    final BaseTabFragment tabFragment;

    TabPageChangeListener(BaseTabFragment tabFragment) {
        this.tabFragment = tabFragment;
    }

    @Override
    public void a(int arg0, float arg1, int arg2) {
    }

    /**
     * The content pager follows the title pager's index before the fragment is told. Page 0 passes
     * 1 to g() and every other page passes 2. A missing sliding activity is ignored.
     */
    @Override
    public void a_(int arg0) {
        tabFragment.contentPager.a(arg0);
        tabFragment.onTabSelected(arg0);
        switch (arg0) {
            case 0:

                try {
                    tabFragment.slidingActivity.getSlidingMenu().g(1);
                } catch (NullPointerException e) {
                }
                break;
            default:

                try {
                    tabFragment.slidingActivity.getSlidingMenu().g(2);
                } catch (NullPointerException e) {
                }
        }
    }

    @Override
    public void b_(int arg0) {
    }
}
