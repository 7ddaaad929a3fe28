package com.evdaren.qorosqloud.ui.activitys.navigation;

import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * 页面切换回调
 */
class RoutePagerListener implements OnPageChangeListener {

    private final ActivityRouateLine routeActivity;

    RoutePagerListener(ActivityRouateLine routeActivity) {
        this.routeActivity = routeActivity;
    }

    /**
     * pointView follows every index. RoutePagerStateListener mirrors indexes back onto
     * pointViewPager, and both sides guard on getCurrentItem() and child count.
     */
    @Override
    public void onPageSelected(int i) {
        routeActivity.pointView.setCurrentIndex(i);
        if (routeActivity.bottomListPager != null && routeActivity.bottomListPager.getCurrentItem() != i && i < routeActivity.bottomListPager.getChildCount()) {
            routeActivity.bottomListPager.setCurrentItem(i, true);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
