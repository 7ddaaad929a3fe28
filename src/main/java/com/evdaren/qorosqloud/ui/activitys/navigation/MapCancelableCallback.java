/*
 * Takes a screenshot of ActivityRouateLine's map when a camera animation ends, either finished or
 * cancelled. It first waits one second on the callback's thread, then the bitmap goes to the
 * activity's screenShotListener.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import com.amap.api.maps.AMap;

/**
 * 地图动画结束后截取地图图片
 */
class MapCancelableCallback implements AMap.CancelableCallback {

    private final ActivityRouateLine routeActivity;

    MapCancelableCallback(ActivityRouateLine routeActivity) {
        this.routeActivity = routeActivity;
    }

    @Override
    public void onFinish() {
        try {
            Thread.sleep(1000);
            routeActivity.getAMap().getMapScreenShot(routeActivity.screenShotListener);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel() {
        // A cancelled animation is treated like a finished one, so a screenshot is still taken.
        try {
            Thread.sleep(1000);
            routeActivity.getAMap().getMapScreenShot(routeActivity.screenShotListener);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
