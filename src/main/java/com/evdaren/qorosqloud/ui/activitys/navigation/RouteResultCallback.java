/*
 * Handles the vehicle-status reply for ActivityCheckRoute. A success sets a new secondPoint at the
 * car's latitude and longitude and requests the route. Any other reply only dismisses the loading
 * dialog.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import com.amap.api.maps.model.LatLng;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.VehicleStatus;
import com.evdaren.qorosqloud.ui.utils.PoiInfo;

/**
 * 车辆位置信息请求回调
 */
class RouteResultCallback implements ResultCallback {

	private final ActivityCheckRoute routeActivity;

	RouteResultCallback(ActivityCheckRoute routeActivity) {
		this.routeActivity = routeActivity;
	}

	@Override
	public void onResponse(ApiResponse response) {
		if (response != null && response.getCode() == 0) {
			VehicleStatus vehicleStatus = (VehicleStatus) response;
			// A new PoiInfo replaces any earlier secondPoint, and only its coordinates are set.
			routeActivity.secondPoint = new PoiInfo();
			routeActivity.secondPoint.setLatLng(new LatLng(vehicleStatus.getLat(), vehicleStatus.getLng()));
			routeActivity.requestRoute();
		} else routeActivity.loadingDialog.dismiss();
	}
}
