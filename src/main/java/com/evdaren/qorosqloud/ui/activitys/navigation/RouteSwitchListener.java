/*
 * Forwards every route-update event to ActivityRouateLine.openSearchInput, passing no data with
 * it.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import com.evdaren.qorosqloud.ui.views.navigation.OnRouteUpdateListener;

/**
 * 点更新点回调
 */
class RouteSwitchListener implements OnRouteUpdateListener {

    private final ActivityRouateLine routeActivity;

    RouteSwitchListener(ActivityRouateLine routeActivity) {
        this.routeActivity = routeActivity;
    }

    /**
     * Each update calls openSearchInput on the activity.
     */
    @Override
    public void onUpdate() {
        routeActivity.openSearchInput();
    }
}
