/*
 * Applies the route reply to ActivityRouateLine. On success it enables the save-and-send button,
 * parses the destinations, redraws the route on a cleared map and refreshes the point list and
 * result panel. showRoute, fixed at construction, marks the drawn route valid and is passed to
 * buildPointList. The finally block dismisses loading on every path, including after an exception.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import com.amap.api.maps.model.LatLng;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.RouteResponse;
import com.evdaren.qorosqloud.response.RouteResponse2;
import com.evdaren.qorosqloud.ui.dialog.ErrorDialog;
import com.evdaren.qorosqloud.ui.utils.PoiInfo;

import java.util.List;

/**
 * 点列表回调
 */
class RouteDataCallback implements ResultCallback {
	private final ActivityRouateLine routeActivity;

	private final boolean showRoute;

	RouteDataCallback(ActivityRouateLine routeActivity, boolean showRoute) {
		this.routeActivity = routeActivity;
		this.showRoute = showRoute;
	}

	@Override
	public void onResponse(ApiResponse response) {
		try {
			if (response == null) {
				// dismissLoading also runs in finally, so on this path and the error path it is
				// called twice.
				routeActivity.dismissLoading();
				routeActivity.initMap();
			} else if (response.getCode() != 0) {
				routeActivity.dismissLoading();
				ErrorDialog.showIfErrorCode(routeActivity, response.getCode());
			} else {
				routeActivity.saveSendButton.setEnabled(true);
				// A success reply is cast to RouteResponse2. The drawing code takes a
				// RouteResponse, so the data is copied into a new one below.
				RouteResponse2 resultResponse = (RouteResponse2) response;
				routeActivity.parsePoints(resultResponse.getDestinations());
				boolean routeValid = showRoute;
				LatLng[] userRoute = resultResponse.getUserRoute();
				// A null userRoute and an empty one both count as no user route.
				boolean isUserRouteValid = userRoute != null && userRoute.length > 0;
				RouteResponse routeResponse = new RouteResponse();
				routeResponse.setValid(showRoute);
				routeResponse.copyFrom(resultResponse);
				// Clearing before drawRoute removes the markers and lines of the previous route.
				routeActivity.getAMap().clear();
				routeActivity.drawRoute(routeResponse);
				List<PoiInfo> poiInfos = routeActivity.buildPointList(routeValid, isUserRouteValid);
				routeActivity.updateRouteList(poiInfos);
				routeActivity.showRouteResult(routeResponse);
			}
		} finally {
			routeActivity.dismissLoading();
		}
	}
}
