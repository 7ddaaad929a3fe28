/*
 * Draws the route reply for ActivityCheckRoute with a RouteOverlay built from the start, second
 * and end points plus the waypoints, then fits the camera to it. The loading dialog is dismissed
 * first on every reply, and null or failed replies draw nothing.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.RouteResponse;
import com.evdaren.qorosqloud.ui.utils.RouteOverlay;

/**
 * 路径结果回调
 */
class RouteDetailCallback implements ResultCallback {

	private final ActivityCheckRoute routeActivity;

	RouteDetailCallback(ActivityCheckRoute routeActivity) {
		this.routeActivity = routeActivity;
	}

	@Override
	public void onResponse(ApiResponse response) {
		routeActivity.loadingDialog.dismiss();
		if (response != null && response.getCode() == 0) {

			RouteOverlay routeOverlay = new RouteOverlay(routeActivity.context, routeActivity.aMap, (RouteResponse) response, routeActivity.startPoint, routeActivity.secondPoint, routeActivity.endPoint);
			routeOverlay.setPoints(routeActivity.waypoints);
			// The map is cleared after the overlay is built but before drawRoutes, so only this
			// route is left on it.
			routeActivity.aMap.clear();
			routeOverlay.setShowUserLine(true);
			routeOverlay.setStage(routeActivity.markerIcon);
			routeOverlay.drawRoutes();
			routeOverlay.fitCamera();
		}
	}
}
