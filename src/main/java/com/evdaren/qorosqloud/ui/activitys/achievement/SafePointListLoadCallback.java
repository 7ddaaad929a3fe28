/*
 * Handles the first driving-score load for ActivitySafePointList. It resets the spinner and wraps
 * the safety records in a DrivingScoreResponse2 for the adapter. When calendarCursor is set and
 * fewer than 7 rows result, it sends a follow-up request with requestCount reset to 0.
 */
package com.evdaren.qorosqloud.ui.activitys.achievement;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.DrivingScoreResponse;
import com.evdaren.qorosqloud.response.DrivingScoreResponse2;
import com.evdaren.qorosqloud.response.QueryResult;

class SafePointListLoadCallback implements ResultCallback{
	final ActivitySafePointList activity;
	SafePointListLoadCallback(ActivitySafePointList activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ApiResponse response) {
		// Resetting first stops the spinner whatever the reply.
		activity.circleAnimator.reset();
		if (response == null || response.getCode() != 0) {
		} else {
			DrivingScoreResponse dRes	= (DrivingScoreResponse)response;
			activity.calendarCursor	= ((QueryResult) dRes.getSafeRecordsOfType1().get(0)).toCalendar();
			activity.adapter.setData(new DrivingScoreResponse2(dRes));
			activity.adapter.notifyDataSetChanged();
			// 5 rows asks for more, while 7 or more rows end loading here.
			if(null!=activity.calendarCursor&&activity.adapter.getCount() < 7){
				activity.requestCount	= 0;
				activity.createScoreRequest().execute();
			}
		}
	}
}
