/*
 * Shows a vehicle's position against its geofence on a non-interactive map. The geofence, the
 * vehicle status and the location-visibility status arrive separately. updateMap runs only when
 * both a geofence and a vehicle status are held, and after a full redraw it drops both, so the
 * next redraw needs both again. initMap must have run first, since updateMap does nothing while
 * map is null.
 */
package com.evdaren.qorosqloud.ui.views.myCar;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.ShowCarLocationResponse;
import com.evdaren.qorosqloud.response.GeofenceResponse;
import com.evdaren.qorosqloud.response.VehicleStatus;
import com.evdaren.qorosqloud.response.callback.ApiMarker;
import com.evdaren.qorosqloud.response.callback.EventMarker;
import com.evdaren.qorosqloud.response.callback.ItemCallback;

public class CarMonitorGeofencing extends RelativeLayout implements ItemCallback, ApiMarker, EventMarker {

    /**
     * geofence, carInfo and deviceStatus each accept a cached response only while they hold
     * nothing, and each ignores null responses.
     */
    private GeofenceResponse geofence;
    private TextView locationText;
    private MapView mapView;
    private AMap map;
    private VehicleStatus carInfo;
    private ShowCarLocationResponse deviceStatus;

    // zoom level indexed by geofence radius in kilometres
    private float zoomLevels[] = new float[]{0, 15f, 14f, 13.5f, 13f, 12.7f, 12.4f, 12.1f, 11.9f, 11.8f, 11.7f, 11.6f, 11.5f, 11.4f, 11.3f, 11.2f, 11.1f, 11.0f, 10.85f, 10.75f, 10.7f, 10.65f, 10.6f, 10.58f, 10.55f, 10.53f, 10.5f, 10.48f, 10.45f, 10.4f, 10.35f, 10.3f, 10.25f, 10.2f, 10.15f, 10.1f, 10.05f, 10.0f, 9.98f, 9.95f, 9.93f, 9.9f, 9.87f, 9.85f, 9.8f, 9.78f, 9.75f, 9.72f, 9.7f, 9.68f, 9.6f,};

    public CarMonitorGeofencing(Context context) {
        super(context);
        initView();
    }

    public CarMonitorGeofencing(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CarMonitorGeofencing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

        inflate(getContext(), R.layout.mycar_carmonitor_geofencing, this);
        locationText = (TextView) findViewById(R.id.tv_location);
        mapView = (MapView) findViewById(R.id.map);
        TextView tvHint = (TextView) findViewById(R.id.tv_hint);
        tvHint.setText(Html.fromHtml(getContext().getString(R.string.show_location_closed)));

    }

    /**
     * If the device status hides the location, or the geofence is closed, the map is cleared,
     * moved to a fixed point and covered by ll_cover; the closed case also swaps the hint text.
     * Otherwise the fence circle and the car marker are drawn.
     */
    private void updateMap() {
        if (map != null) {
            // A missing deviceStatus counts as showing the location.
            if (deviceStatus != null && !deviceStatus.isShowCarLocation()) {
                locationText.setVisibility(GONE);
                map.clear();
                map.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.237357, 121.501402)));
                findViewById(R.id.ll_cover).setVisibility(VISIBLE);
            } else if (!geofence.isOpen()) {
                locationText.setVisibility(GONE);
                map.clear();
                map.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.237357, 121.501402)));
                findViewById(R.id.ll_cover).setVisibility(VISIBLE);
                TextView tvHint = (TextView) findViewById(R.id.tv_hint);
                tvHint.setText(Html.fromHtml(getContext().getString(R.string.setting_geofencing_close_2line)));
            } else {

                locationText.setVisibility(VISIBLE);
                findViewById(R.id.ll_cover).setVisibility(GONE);
                map.clear();

                LatLng center = new LatLng(geofence.getLatitude(), geofence.getLongitude());
                CircleOptions circleOptions = new CircleOptions();
                circleOptions.center(center);
                circleOptions.radius(geofence.getRadius());
                circleOptions.strokeColor(getResources().getColor(R.color.white));
                circleOptions.strokeWidth(getResources().getDimensionPixelSize(R.dimen.mileage_text_div));
                // The AND keeps the RGB channels and reduces alpha to the original alpha & 0x2F,
                // so an opaque colour gives an alpha of 0x2F.
                circleOptions.fillColor(getResources().getColor(R.color.blue_y) & 0x2fffffff);
                map.addCircle(circleOptions);

                MarkerOptions markerOptions = new MarkerOptions();

                LatLng carLocation = new LatLng(carInfo.getLat(), carInfo.getLng());
                // Zoom is picked by the radius in whole kilometres: a 2500-metre radius gives
                // index 2 and zoom 14.
                CameraUpdate camera = CameraUpdateFactory.newLatLngZoom(carLocation, zoomLevels[(int) geofence.getRadius() / 1000]);
                map.animateCamera(camera);

                markerOptions.position(carLocation);
                // A positive marginFrom selects pin_car1; zero or negative selects pin_car_out.
                if (geofence.marginFrom(carLocation) > 0) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_car1));
                } else {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_car_out));
                }
                // An anchor of (0.5, 1) puts the bottom centre of the icon on the car location.
                markerOptions.anchor(0.5F, 1);
                map.addMarker(markerOptions);

                // Clearing both makes the next redraw wait for new values of each, and lets cached
                // responses be accepted again.
                geofence = null;
                carInfo = null;
            }
        }
    }

    public void initMap() {
        if (map == null) {
            // Gestures and zoom controls are turned off once; later calls keep the existing map.
            map = mapView.getMap();
            UiSettings uiSettings = map.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setAllGesturesEnabled(false);
        }
    }


    public void setGeofence(GeofenceResponse geofenceResponse) {
        if (geofenceResponse == null || (geofence != null && geofenceResponse.isFromCache())) return;

        geofence = geofenceResponse;

        if (carInfo == null) return;

        updateMap();
    }

    /**
     * Only stores the status; it takes effect on the next updateMap.
     */
    public void setDeviceStatus(ShowCarLocationResponse response) {
        if (response == null || (deviceStatus != null && response.isCached())) return;

        deviceStatus = response;
    }

    @Override
    public void onItem(VehicleStatus vehicleStatus) {

        if (vehicleStatus == null || (carInfo != null && vehicleStatus.isFromCache())) return;

        carInfo = vehicleStatus;

        // Redraws only when a geofence is also held, mirroring setGeofence.
        if (geofence == null) return;

        updateMap();
    }

    public void setLocationText(CharSequence text) {
        locationText.setText(text);
    }


    public MapView getMapView() {
        return mapView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every touch means child views, including the map, receive none.
        return true;
    }
}
