/*
 * Handles the first driving-score load for ActivityEocPointList. It resets the spinner and wraps
 * the eco records in a PointsResponse for the adapter. If fewer than 7 rows result, it sends a
 * follow-up request with requestCount reset to 0.
 */
package com.evdaren.qorosqloud.ui.activitys.achievement;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.DrivingScoreResponse;
import com.evdaren.qorosqloud.response.PointsResponse;
import com.evdaren.qorosqloud.response.QueryResult;

class EocPointListLoadCallback implements ResultCallback{
	final ActivityEocPointList activity;
	EocPointListLoadCallback(ActivityEocPointList activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ApiResponse response) {
		// Resetting before the check stops the spinner for every reply, including null.
		activity.spinner.reset();
		if (response == null || response.getCode() != 0) {
		} else {
			DrivingScoreResponse dRes	= (DrivingScoreResponse)response;
			activity.startCalendar	= ((QueryResult) dRes.getEcoRecordsOfType1().get(0)).toCalendar();
			activity.adapter.setData(new PointsResponse(dRes));
			activity.adapter.notifyDataSetChanged();
			// With 4 rows a new request chain starts to fill the list, while 7 or more rows end
			// loading here.
			if(activity.adapter.getCount() < 7){
				activity.requestCount	= 0;
				activity.createRequest().send();
			}
		}
	}
}
