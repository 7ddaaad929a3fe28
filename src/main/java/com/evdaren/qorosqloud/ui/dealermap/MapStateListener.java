/*
 * Applies choices from the map settings dialog to the dealer map fragment, changing the AMap
 * display where needed and recording each choice in that fragment's fields.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.content.Intent;
import android.util.Log;

import com.evdaren.qorosqloud.ui.activitys.navigation.ActivityChooseCity;
import com.evdaren.qorosqloud.ui.dialog.MapSettingsListener;

class MapStateListener implements MapSettingsListener {
    final DealerMapFragment owner;

    MapStateListener(DealerMapFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onSatelliteSelected() {
        // Type 2 is the satellite layer and type 1 the normal layer; the log prints the flag's
        // value before it is changed.
        this.owner.aMap.setMapType(2);
        Log.e("SearchResultMap ", "isNomarl = " + this.owner.isNormalMap);
        this.owner.isNormalMap = false;
    }

    @Override
    public void onNormalMapSelected() {
        this.owner.aMap.setMapType(1);
        this.owner.isNormalMap = true;
    }

    @Override
    public void onFirstItemSelected() {
        Intent intent = new Intent(this.owner.getActivity(), ActivityChooseCity.class);
        // The chosen city comes back through the fragment's onActivityResult under
        // ActivityChooseCity.requestCode.
        this.owner.startActivityForResult(intent, ActivityChooseCity.requestCode);
    }

    @Override
    public void onTrafficToggled(boolean isChecked) {
        this.owner.aMap.setTrafficEnabled(isChecked);
        this.owner.trafficEnabled = isChecked;
    }

    @Override
    public void onParkingToggled(boolean isChecked) {
        // Only the flag is set here; the map itself is left as it is.
        this.owner.isNightMode = isChecked;
    }
}
