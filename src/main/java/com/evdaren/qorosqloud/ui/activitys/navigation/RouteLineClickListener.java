/*
 * Click handler that moves ActivityRouateLine's pointViewPager to page index 1. Unlike the
 * two-argument calls in the pager listeners, it leaves smooth scrolling to the pager's default.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import android.view.View;

/**
 * 路线列表点击监听
 */
class RouteLineClickListener implements View.OnClickListener {

    private final ActivityRouateLine routeActivity;

    RouteLineClickListener(ActivityRouateLine routeActivity) {
        this.routeActivity = routeActivity;
    }

    /**
     * Calls setCurrentItem(1) on pointViewPager, whichever view was clicked.
     */
    @Override
    public void onClick(View v) {
        routeActivity.pointViewPager.setCurrentItem(1);
    }
}
