/*
 * Handles the car-position reply for ActivityRouateLine. On success it sets carPoint's
 * coordinates, stores the reply's distance and duration in AppSettings and executes requestRegeo
 * for that position.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import com.amap.api.maps.model.LatLng;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.response.RouteResponse3;
import com.evdaren.qorosqloud.ui.dialog.ErrorDialog;

/**
 * 位置回调
 */
class RouteLocationCallback implements ResultCallback {

	private final ActivityRouateLine routeActivity;

	RouteLocationCallback(ActivityRouateLine routeActivity) {
		this.routeActivity = routeActivity;
	}

	@Override
	public void onResponse(ApiResponse response) {
		// With no response, loading is dismissed and initMap runs, leaving carPoint as it was.
		if (response == null) {
			routeActivity.dismissLoading();
			routeActivity.initMap();
		} else if (response.getCode() != 0) {
			routeActivity.dismissLoading();
			ErrorDialog.showIfErrorCode(routeActivity, response.getCode());
		} else {
			RouteResponse3 routeResponse = (RouteResponse3) response;
			// The reply's latitude and longitude become the LatLng that is both stored on carPoint
			// and sent to requestRegeo.
			LatLng carLatLng = new LatLng(routeResponse.getLatitude(), routeResponse.getLongitude());
			routeActivity.carPoint.setLatLng(carLatLng);
			AppSettings.setDistance(routeResponse.getDistance());
			AppSettings.setDuration(routeResponse.getDuration());
			routeActivity.requestRegeo(carLatLng).execute();
		}
	}

}
