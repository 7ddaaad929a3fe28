/*
 * Passes each changed point list to ActivityRouateLine.updatePoints with true as the second
 * argument, handing over the raw List unchanged.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import com.evdaren.qorosqloud.ui.adapter2.OnPointsChangeListener;

import java.util.List;

/**
 * 更新点列表
 */
class RouteListListener implements OnPointsChangeListener {

    private final ActivityRouateLine routeActivity;

    RouteListListener(ActivityRouateLine routeActivity) {
        this.routeActivity = routeActivity;
    }

    @Override
    public void onPointsChanged(List points) {
        routeActivity.updatePoints(points, true);
    }
}
