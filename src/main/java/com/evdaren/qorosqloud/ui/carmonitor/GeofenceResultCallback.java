/*
 * Turns a nearest-point-of-interest lookup into the geofence row of the car monitor list. It
 * labels the fence with the found address and titles the iconIds[4] item by the car's margin from
 * the fence. A hidden car location can override that title, and then the list is redrawn.
 */
package com.evdaren.qorosqloud.ui.carmonitor;

import android.text.Html;

import com.amap.api.maps.model.LatLng;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.NearestPoiResponse;
import com.evdaren.qorosqloud.ui.adapter.PageItem;

class GeofenceResultCallback implements ResultCallback {

    final CarMonitorAdapter adapter;

    GeofenceResultCallback(CarMonitorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response == null) {
            return;
        }
        int errCode = response.getCode();
        // Only code 0 is handled; other codes and a null response change nothing.
        if (errCode == 0) {
            NearestPoiResponse poi = (NearestPoiResponse) response;
            String address = poi.getPoiAddress() + " " + poi.getPoiName();

            adapter.geofencing.setLabel(address);

            PageItem geofenceItem = adapter.findItem(CarMonitorAdapter.iconIds[4]);
            if (adapter.geofencing.isOpen()) {
                // A positive margin from the car's position picks the safe text, so carLocation
                // must be set whenever the fence is open.
                int distance = adapter.geofencing.marginFrom(
                        new LatLng(adapter.carLocation.getLat(), adapter.carLocation.getLng()));
                if (distance > 0) {
                    geofenceItem.setTitle(adapter.context.getString(
                            R.string.geofening_safe, address, adapter.geofencing.getRadius()/1000d));
                } else if (distance > -1000) {
                    geofenceItem.setTitle(adapter.context.getString(
                            R.string.geofening_unsafe1, Math.abs(distance)));
                } else {
                    // At -1000 and below, the margin is divided by 1000 as a float, so -2500 shows
                    // 2.5.
                    geofenceItem.setTitle(adapter.context.getString(
                            R.string.geofening_unsafe, Math.abs(distance/1000f)));
                }
            } else {
                geofenceItem.setTitle(adapter.context.getString(R.string.geofencing_close));
            }

            // Checked after the fence title so that a hidden car location always replaces it.
            if (adapter.location != null && !adapter.location.isShowCarLocation()) {
                geofenceItem.setTitle(Html.fromHtml(adapter.context.getString(
                        R.string.show_location_closed)));
            }
            adapter.notifyDataSetChanged();
        }
    }

}
