package com.evdaren.qorosqloud.ui.activitys.navigation;

import com.evdaren.qorosqloud.ui.views.navigation.OnUpdateListener;

/**
 * 点更新点回调
 */
class RouteSwitchListener implements OnUpdateListener {

    private final ActivityRouateLine routeActivity;

    RouteSwitchListener(ActivityRouateLine routeActivity) {
        this.routeActivity = routeActivity;
    }

    /**
     * Each update calls openSearch on the activity.
     */
    @Override
    public void onUpdate() {
        routeActivity.openSearchInput();
    }
}
