/*
 * Turns a nearest-POI reply into the geofence status text. It needs activity.vehicleInfo to be set
 * already, because it writes the label there and reads the fence state from it.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import com.amap.api.maps.model.LatLng;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.response.NearestPoiResponse;

class GeofenceStatusCallback implements ResultCallback {
    final ActivityCarDetails activity;

    GeofenceStatusCallback(ActivityCarDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response != null && response.getCode() == 0) {
            NearestPoiResponse poi = (NearestPoiResponse) response;
            // The label is the address, a space, then the POI name.
            String address = (new StringBuilder())
                    .append(poi.getPoiAddress()).append(" ").append(poi.getPoiName()).toString();
            activity.vehicleInfo.setLabel(address);

            // A closed fence shows only the closed message, whatever the car's position.
            if (activity.vehicleInfo.isOpen()) {
                int margin = activity.vehicleInfo.marginFrom(new LatLng(AppSettings.getLatitude(activity),
                        AppSettings.getLongitude(activity)));
                // Positive margin: the car is inside, and the radius is shown divided by 1000.0
                // (2500 becomes 2.5). A margin from -1 to -999, or exactly 0, shows its absolute
                // value (-350 becomes 350). A margin of -1000 or lower is shown divided by 1000f
                // (-2500 becomes 2.5).
                if (margin > 0) {
                    activity.locationText.setText(activity.getString(R.string.geofening_safe, address, activity.vehicleInfo.getRadius() / 1000.0));
                } else if (margin > -1000) {
                    activity.locationText.setText(activity.getString(R.string.geofening_unsafe1, Math.abs(margin)));
                } else {
                    activity.locationText.setText(activity.getString(R.string.geofening_unsafe, Math.abs(margin / 1000f)));
                }
            } else {
                activity.locationText.setText(R.string.setting_show_location_closed);
            }
        }
    }
}
