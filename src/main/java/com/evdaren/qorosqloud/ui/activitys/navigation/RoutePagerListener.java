package com.evdaren.qorosqloud.ui.activitys.navigation;

import android.support.v4.view.cc;

/**
 * 页面切换回调
 */
class RoutePagerListener implements cc {

    private final ActivityRouateLine routeActivity;

    RoutePagerListener(ActivityRouateLine routeActivity) {
        this.routeActivity = routeActivity;
    }

    /**
     * pointView follows every index. RoutePagerStateListener mirrors indexes back onto
     * pointViewPager, and both sides guard on c() and child count.
     */
    @Override
    public void a_(int i) {
        routeActivity.pointView.setCurrentIndex(i);
        if (routeActivity.bottomListPager != null && routeActivity.bottomListPager.c() != i && i < routeActivity.bottomListPager.getChildCount()) {
            routeActivity.bottomListPager.a(i, true);
        }
    }

    @Override
    public void a(int i, float v, int i2) {

    }

    @Override
    public void b_(int i) {

    }
}
