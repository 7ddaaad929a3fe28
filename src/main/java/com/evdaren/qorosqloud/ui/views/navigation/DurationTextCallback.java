/*
 * Fills the tv_duration text in the cover's complete layout with the nearest point of interest,
 * written as its address, a space, then its name.
 */
package com.evdaren.qorosqloud.ui.views.navigation;

import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.NearestPoiResponse;

class DurationTextCallback implements ResultCallback {
	final Map_PickupCoverView cover;

	DurationTextCallback(Map_PickupCoverView coverView) {
		this.cover = coverView;
	}

	@Override
	public void onResponse(ApiResponse response) {
		// A null response or any nonzero code leaves the text unchanged.
		if (response == null || response.getCode() != 0) {
			return;
		}
		// A successful response must be a NearestPoiResponse; any other type throws
		// ClassCastException here.
		NearestPoiResponse poiResponse = (NearestPoiResponse) response;
		TextView durationText = (TextView) cover.completeLayout
				.findViewById(R.id.tv_duration);
		durationText.setText(poiResponse.getPoiAddress() + " "
				+ poiResponse.getPoiName());
	}
}
