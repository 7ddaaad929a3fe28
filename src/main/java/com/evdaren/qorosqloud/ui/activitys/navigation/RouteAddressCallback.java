/*
 * Handles the nearest-POI reply for ActivityRouateLine. On success it names carPoint as the
 * address followed by the POI name, then requests the route from the car.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.NearestPoiResponse;
import com.evdaren.qorosqloud.ui.dialog.ErrorDialog;

/**
 * 地址回调
 */
class RouteAddressCallback implements ResultCallback {
	private final ActivityRouateLine routeActivity;

	RouteAddressCallback(ActivityRouateLine routeActivity) {
		this.routeActivity = routeActivity;
	}

	@Override
	public void onResponse(ApiResponse response) {
		// With no response, loading is dismissed and initMap runs instead of the route request.
		if (response == null) {
			routeActivity.dismissLoading();
			routeActivity.initMap();
		} else if (response.getCode() != 0) {
			routeActivity.dismissLoading();
			ErrorDialog.showIfErrorCode(routeActivity, response.getCode());
		} else {
			NearestPoiResponse nearestPOIResponse = (NearestPoiResponse) response;
			String carName = nearestPOIResponse.getPoiName();
			String carAddress = nearestPOIResponse.getPoiAddress();
			// Address "1 Main St" and name "Gate A" give "1 Main St Gate A". A null part is
			// written out as the text "null".
			String location = new StringBuilder(String.valueOf(carAddress)).
					append(" ").append(carName)
					.toString();
			routeActivity.carPoint.setName(location);
			routeActivity.requestRouteByCar(true);
		}
	}
}
