/*
 * Starts sharing on ActivityRouateLine by calling share with the activity itself whenever the view
 * this is attached to is clicked.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import android.view.View;

/**
 * 分享按钮监听
 */
class RouteShareClickListener implements View.OnClickListener {

    private final ActivityRouateLine routeActivity;

    RouteShareClickListener(ActivityRouateLine routeActivity) {
        this.routeActivity = routeActivity;
    }

    @Override
    public void onClick(View v) {
        routeActivity.share(routeActivity);
    }
}
