package com.evdaren.qorosqloud.ui.activitys.achievement;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.DrivingScoreResponse2;

class SafePointListCallback implements ResultCallback {
	final ActivitySafePointList activity;

	SafePointListCallback(ActivitySafePointList activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ApiResponse response) {
		// Null or failed responses stop the spinner and end the chain.
		if (response == null) {
			activity.circleAnimator.reset();
		} else if (response.getCode() != 0) {
			activity.circleAnimator.reset();
		} else {
			DrivingScoreResponse2 pRes = (DrivingScoreResponse2) response;
			activity.calendarCursor	= pRes.getType1Items().get(0).toCalendar();
			activity.adapter.addData(pRes);				
			// Data is added on every reply, but the list refreshes and the spinner stops only when
			// the chain ends.
			if (activity.hasScore(pRes) != 0 || (activity.requestCount >= 12)) {
				activity.adapter.notifyDataSetChanged();
				activity.circleAnimator.reset();
			} else {
				activity.createScoreRequest().execute();
			}
		}
	}
}
