/*
 * Draws the geofence reply on the details map. It stores the GeofenceResponse in
 * activity.vehicleInfo, then redraws the fence circle and syncs the seek bar and camera to the
 * fence radius. Last, it places a car marker whose icon shows whether the car's stored position is
 * inside the fence. When activity.aMap is null, vehicleInfo is still updated but the map is left
 * untouched.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.response.GeofenceResponse;

class CarLocationMapCallback implements ResponseCallback {
    final ActivityCarDetails activity;

    CarLocationMapCallback(ActivityCarDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response != null && response.getCode() == 0) {
            activity.vehicleInfo = (GeofenceResponse) response;
            if (activity.aMap != null) {
                LatLng location = new LatLng(
                        activity.vehicleInfo.getLatitude(), activity.vehicleInfo.getLongitude());
                // Clearing first removes the previous circle and marker, so repeated replies do
                // not stack overlays.
                activity.aMap.clear();

                CircleOptions circle = new CircleOptions();
                circle.center(location);
                circle.radius(activity.vehicleInfo.getRadius());
                circle.strokeColor(activity.getResources().getColor(R.color.white));
                circle.strokeWidth(activity.getResources().getDimensionPixelSize(R.dimen.mileage_text_div));
                // The mask keeps the RGB bits and ANDs the alpha byte with 0x2f, so an opaque
                // colour (alpha 0xff) becomes alpha 0x2f, about 18% opacity.
                circle.fillColor(activity.getResources().getColor(R.color.blue_y) & 0x2fffffff);
                activity.aMap.addCircle(circle);
                // The cast binds before the division, so a radius of 2500.7 becomes 2500 / 1000 =
                // 2.
                activity.seekBar.setProgress((int) activity.vehicleInfo.getRadius() / 1000);
                MarkerOptions carOptions = new MarkerOptions();
                LatLng carLatLng = new LatLng(AppSettings.getLatitude(activity), AppSettings.getLongitude(activity));
                // The same quotient indexes zoomLevels, so it must stay inside that array's
                // bounds. The camera centres on the car's stored position, not on the fence
                // centre.
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(carLatLng, activity.zoomLevels[(int) activity.vehicleInfo.getRadius() / 1000]);
                activity.aMap.animateCamera(update);
                carOptions.position(carLatLng);
                // A margin of exactly zero counts as outside and gets pin_car_out.
                if (activity.vehicleInfo.marginFrom(carLatLng) > 0) {
                    carOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_car1));
                } else {
                    carOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_car_out));
                }
                // Anchoring at bottom-centre puts the pin's tip on the position.
                carOptions.anchor(0.5f, 1f);
                activity.aMap.addMarker(carOptions);
            }
        }
    }
}
