/*
 * Passes each map screenshot to ActivityRouateLine.createShareImage, together with the activity's
 * shareImageWidth and shareListener.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import android.graphics.Bitmap;

import com.amap.api.maps.AMap;

/**
 * 截取地图图片回调
 */
class RouteScreenShotListener implements AMap.OnMapScreenShotListener {

    private final ActivityRouateLine routeActivity;

    RouteScreenShotListener(ActivityRouateLine routeActivity) {
        this.routeActivity = routeActivity;
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        routeActivity.createShareImage(routeActivity.shareImageWidth, bitmap, routeActivity.shareListener);
    }

}
