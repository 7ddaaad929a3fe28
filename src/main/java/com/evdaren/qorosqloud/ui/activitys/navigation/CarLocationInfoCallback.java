/*
 * Fills the car-location screen's name and address views from a nearest-POI reply; a null reply or
 * a nonzero code leaves both views as they were.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.NearestPoiResponse;

class CarLocationInfoCallback implements ResultCallback{

	final ActivityCarLocation location;
	
	CarLocationInfoCallback(ActivityCarLocation location){
		this.location = location;
	}
	
	@Override
	public void onResponse(ApiResponse res) {
		if (res != null && res.getCode() == 0) {
			// The cast relies on a code-0 reply to this request being a NearestPoiResponse.
			NearestPoiResponse response = (NearestPoiResponse)res;
			String name = response.getPoiName();
			String address = response.getPoiAddress();
			location.nameText.setText(name);
			location.addressText.setText(address);
		}
	}

}
