/*
 * Handles the car location reply: on a non-null reply with code 0 it stores two values from the
 * route response in AppSettings and has the fragment show the car marker; other replies are
 * ignored.
 */
package com.evdaren.qorosqloud.ui.maintenance.issue;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.response.RouteResponse3;

class DealerListCallback implements ResultCallback {
	
	final ChooseDealerFragment2 host;

	DealerListCallback(ChooseDealerFragment2 host) {
		this.host = host;
	}

	@Override
	public void onResponse(ApiResponse result) {
		if (result != null) {
			if (result.getCode() == 0) {
				RouteResponse3 resultResponse = (RouteResponse3) result;
				AppSettings.setSelectedCarId(resultResponse.getDistance());
				AppSettings.setSelectedUserId(resultResponse.getDuration());
				host.showCarLocation();
			}
		}
	}

}
