/*
 * Applies choices from the map settings dialog to ActivityNavigationBase's AMap and mirrors them
 * into the activity's fields isDayMap, trafficEnabled and isSatelliteMap.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import android.content.Intent;

import com.amap.api.maps.AMap;
import com.evdaren.qorosqloud.ui.dialog.MapSettingsListener;

/**
 * 地图样式监听
 */
class NavigationMapCallback implements MapSettingsListener {

    private final ActivityNavigationBase navigationBase;

    NavigationMapCallback(ActivityNavigationBase navigationBase) {
        this.navigationBase = navigationBase;
    }

    @Override
    public void onNormalMapSelected() {
        navigationBase.aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        // isDayMap is true only for the normal map type, and choosing satellite sets it false.
        navigationBase.isDayMap = true;
    }

    @Override
    public void onSatelliteSelected() {
        navigationBase.aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
        navigationBase.isDayMap = false;
    }

    @Override
    public void onTrafficToggled(boolean value) {
        navigationBase.aMap.setTrafficEnabled(value);
        navigationBase.trafficEnabled = value;
    }

    @Override
    public void onParkingToggled(boolean value) {
        // The parking toggle stores its value in isSatelliteMap and passes it to onNetworkState.
        // The map type is left unchanged.
        navigationBase.isSatelliteMap = value;
        navigationBase.onNetworkState(value);
    }

    @Override
    public void onFirstItemSelected() {
        Intent cityIntent=new Intent(navigationBase,ActivityChooseCity.class);
        // The chosen city comes back through onActivityResult under
        // ActivityChooseCity.requestCode.
        navigationBase.startActivityForResult(cityIntent, ActivityChooseCity.requestCode);
    }
}
