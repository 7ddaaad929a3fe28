/*
 * Places the car marker on the WalkNavigation map from a car-location reply. With code 0 the
 * coordinates become a new carLocation and showCarMarker draws it; any other outcome leaves the
 * map unchanged.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import com.amap.api.maps.model.LatLng;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.RouteResponse3;
import com.evdaren.qorosqloud.ui.utils.PoiInfo;

class WalkLocationCallback implements ResultCallback{

	final WalkNavigation navigation;
	
	WalkLocationCallback(WalkNavigation navigation){
		this.navigation = navigation;
	}
	@Override
	public void onResponse(ApiResponse res) {
		if (res != null && res.getCode() == 0) {
			RouteResponse3 r = (RouteResponse3)res;
			navigation.carLocation = new PoiInfo();
			navigation.carLocation.setLatLng(new LatLng(r.getLatitude(), r.getLongitude()));
			navigation.showCarMarker();
		}
	}
	
}
