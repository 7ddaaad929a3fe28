package com.evdaren.qorosqloud.ui.activitys.achievement;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.PointsResponse;

class EocPointListCallback implements ResultCallback {
	final ActivityEocPointList activity;

	EocPointListCallback(ActivityEocPointList activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ApiResponse response) {
		// Null or failed responses stop the spinner and end the chain.
		if (response == null) {
			activity.spinner.reset();
		} else if (response.getCode() != 0) {
			activity.spinner.reset();
		} else {
			PointsResponse pRes = (PointsResponse) response;
			activity.startCalendar	= pRes.getType1List().get(0).toCalendar();
			activity.adapter.addData(pRes);				
			// Data is added on every reply, but the list refreshes and the spinner stops only when
			// the chain ends.
			if (activity.hasNonZeroEcoScore(pRes) != 0 || (activity.requestCount >= 12)) {
				activity.adapter.notifyDataSetChanged();
				activity.spinner.reset();
			} else {
				activity.createRequest().execute();
			}
		}
	}
}
