package com.evdaren.qorosqloud.ui.activitys.achievement;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.DrivingScoreResponse2;

class SafePointDetailCallback implements ResultCallback {
	final ActivitySafePointDetail activity;
	SafePointDetailCallback(ActivitySafePointDetail activity) {
		this.activity = activity;
	}
	@Override
	public void onResponse(ApiResponse response) {
		// Any failure ends the chain by clearing sharePending, so reaching page 0 can start
		// another.
		if (null == response) {
			activity.sharePending = false;
		} else if (response.getCode() != 0) {
			activity.sharePending = false;
		} else {
			DrivingScoreResponse2 pRes = (DrivingScoreResponse2) response;
			// The cursor comes from the first type-1 item, so an empty list throws.
			activity.calendarCursor = pRes.getType1Items().get(0).toCalendar();
			int oldSize = activity.validIndexes.size() - 1;
			activity.appendScoreData(pRes);
			// Requests repeat until a response holds a score or requestCount reaches 12.
			if (activity.hasScore(pRes) != 0 || (activity.requestCount >= 12)) {
				activity.filterScoredDays();
				int newSize = activity.validIndexes.size() - 1;
				// The pager moves by the number of added pages: oldSize 4 and newSize 7 give 3.
				int increment = newSize - oldSize;
				activity.pager.getAdapter().notifyDataSetChanged();
				activity.pager.setCurrentItem(increment, false);
				activity.sharePending = false;
			} else {
				activity.createSafeScoreRequest().execute();
			}
		}
	}
}
