/*
 * Fills the third row of a SettingsAdapter from a nearest-point response. On success it sets the
 * geofence label to address plus name. The row title then reports the geofence state against the
 * car's last stored position, and a disabled car-location setting overrides it with the closed and
 * off texts. A failed or missing response changes nothing.
 */
package com.evdaren.qorosqloud.ui.friend;

import android.text.Html;

import com.amap.api.maps.model.LatLng;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.response.NearestPoiResponse;
import com.evdaren.qorosqloud.ui.adapter.LabeledPageItem;
import com.evdaren.qorosqloud.ui.adapter.PageItem;

class LocationStatusCallback implements ResultCallback {
	final SettingsAdapter adapter;

	LocationStatusCallback(SettingsAdapter settingsAdapter) {
		adapter = settingsAdapter;
	}

	@Override
	public void onResponse(ApiResponse response) {
		if (response == null || response.getCode() != 0) {
			return;
		}

		NearestPoiResponse nearestPoi = (NearestPoiResponse) response;
		String location = nearestPoi.getPoiAddress() + " " + nearestPoi.getPoiName();
		adapter.geofenceInfo.setLabel(location);
		if (adapter.geofenceInfo.isOpen()) {
			int distance = adapter.geofenceInfo.marginFrom(new LatLng(AppSettings.getLatitude(adapter.context), AppSettings.getLongitude(adapter.context)));
			// A positive margin shows the safe text with the radius in kilometres (2500 gives
			// 2.5). A margin from 0 down to -999 shows metres (-300 gives 300), and anything lower
			// shows kilometres (-2500 gives 2.5).
			if (distance > 0) {
				((PageItem) adapter.items.get(2)).setTitle(adapter.context.getString(R.string.geofening_safe, location, ((double) adapter.geofenceInfo.getRadius()) / 1000));
			} else if (distance > -1000) {
				((PageItem) adapter.items.get(2)).setTitle(adapter.context.getString(R.string.geofening_unsafe1, Math.abs(distance)));
			} else {
				((PageItem) adapter.items.get(2)).setTitle(adapter.context.getString(R.string.geofening_unsafe, Math.abs((float) distance / 1000)));
			}
		} else {
			((PageItem) adapter.items.get(2)).setTitle(Html.fromHtml(adapter.context.getString(R.string.setting_geofencing_close)));
		}
		// Checked last, so it overrides whatever title the geofence branch set.
		if (adapter.showLocationInfo != null && !adapter.showLocationInfo.isShowCarLocation()) {
			((PageItem) adapter.items.get(2)).setTitle(Html.fromHtml(adapter.context.getString(R.string.show_location_closed)));
			((LabeledPageItem)adapter.items.get(2)).setText(adapter.context.getString(R.string.off));
		}
		adapter.notifyDataSetChanged();
	}
}
