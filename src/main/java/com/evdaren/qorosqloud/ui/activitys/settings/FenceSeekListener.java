package com.evdaren.qorosqloud.ui.activitys.settings;

import android.widget.SeekBar;
import android.widget.Toast;

import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.dialog.ConfirmDialog;

/**
 * The seek bar sets the geofence radius in kilometres. Progress also picks the map zoom level and
 * the circle radius.
 */
class FenceSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ActivityCarDetails carDetails;

    FenceSeekListener(ActivityCarDetails details) {
        carDetails = details;
    }

    public void onProgressChanged(SeekBar seekbar, int progress, boolean flag) {
        // When NetUtils.isSuccessCode accepts the stored user ID, the trial-error toast is shown
        // and the change is not applied.
        if (NetUtils.isSuccessCode(AppSettings.getUserId(carDetails)))
        {
            Toast.makeText(carDetails, R.string.trial_error, Toast.LENGTH_LONG).show();
            return;
        }
        if (carDetails.vehicleInfo != null)
        {
            if (carDetails.aMap != null)
            {
                LatLng cLatLng = new LatLng(AppSettings.getLatitude(carDetails), AppSettings.getLongitude(carDetails));
                // Progress is used as an index, so zoomLevels needs at least max + 1 entries.
                CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(cLatLng, carDetails.zoomLevels[seekbar.getProgress()]);
                carDetails.aMap.animateCamera(cu);
                // Clearing first removes the previous circle and marker before they are redrawn.
                carDetails.aMap.clear();
                CircleOptions options = new CircleOptions();
                options.center(cLatLng);
                // Radius is in metres: progress 3 gives 3000 m.
                options.radius(seekbar.getProgress() * 1000);
                options.strokeColor(carDetails.getResources().getColor(R.color.white));
                options.strokeWidth((float)carDetails.getResources().getDimensionPixelSize(R.dimen.mileage_text_div));
                // The mask ANDs the alpha byte with 0x2f. An opaque colour, alpha 0xff, becomes
                // 0x2f, about 18% opacity.
                options.fillColor(0x2fffffff & carDetails.getResources().getColor(R.color.blue_y));
                carDetails.aMap.addCircle(options);
                MarkerOptions marker = new MarkerOptions();
                marker.position(new LatLng(AppSettings.getLatitude(carDetails), AppSettings.getLongitude(carDetails)));
                marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_car1));
                // Anchored at bottom centre so the pin's tip sits on the location.
                marker.anchor(0.5F, 1.0F);
                carDetails.aMap.addMarker(marker);
            }
            // Progress 0 means the fence is off.
            if (seekbar.getProgress() == 0)
            {
                carDetails.locationText.setText(R.string.setting_show_location_closed);
                return;
            }
            carDetails.locationText.setText(carDetails.getString(R.string.geofening_safe, carDetails.vehicleInfo.getLabel(), Float.valueOf(seekbar.getProgress())));
        }
    }

    public void onStartTrackingTouch(SeekBar seekbar) {
        if (NetUtils.isSuccessCode(AppSettings.getUserId(carDetails))) {
            Toast.makeText(carDetails, R.string.trial_error, Toast.LENGTH_LONG).show();
            return;
        }
        // Any role other than 1 gets a no-rights dialog. The listener is also replaced, so this
        // one stops getting events.
        if (carDetails.findBoundUser().getBindingType() != 1) {
            ConfirmDialog dialog = new ConfirmDialog(carDetails);
            dialog.setMessageResource(R.string.no_setting_right);
            dialog.setTitleResource(R.string.dialog_tips);
            dialog.setConfirmButton(R.string.ok, new DismissDialogListener(this));
            dialog.show();
            seekbar.setOnSeekBarChangeListener(new SettingsSeekBarListener(this));
        }
    }

    public void onStopTrackingTouch(SeekBar seekbar) {
        if (NetUtils.isSuccessCode(AppSettings.getUserId(carDetails)))
        {
            Toast.makeText(carDetails, R.string.trial_error, Toast.LENGTH_LONG).show();
            return;
        } else
        {
           // Sent only when the drag ends, not on every change. Progress 0 sends the disabled
           // flag, and the radius is in metres.
           carDetails.createRouteRequest(seekbar.getProgress() != 0, AppSettings.getLatitude(carDetails), AppSettings.getLongitude(carDetails), seekbar.getProgress() * 1000).execute();
            return;
        }
    }
}
