package com.evdaren.qorosqloud.ui.activitys.achievement;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.PointsResponse;

class EocPointDetailCallback implements ResultCallback {
	final ActivityEocPointDetail activity;

	EocPointDetailCallback(ActivityEocPointDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ApiResponse response) {
		// Any failure ends the chain by clearing flag, so reaching page 0 can start
		// another.
		if (null == response) {
			activity.flag = false;
		} else if (response.getCode() != 0) {
			activity.flag = false;
		} else {
			PointsResponse pRes = (PointsResponse) response;
			// The cursor comes from the first type-1 item, so an empty list throws.
			activity.startCalendar		= pRes.getType1List().get(0).toCalendar();
			int oldSize = activity.selectedIndexes.size() - 1;
			activity.appendData(pRes);
			// Requests repeat until a response holds a score or requestCount reaches 12.
			if (activity.hasNonZeroEcoScore(pRes) != 0 || (activity.requestCount >= 12)) {
				activity.buildSelectedIndexes();
				int newSize = activity.selectedIndexes.size() - 1;
				// The pager moves by the number of added pages: oldSize 4 and newSize 7 give 3.
				int increment = newSize - oldSize;
				activity.pager.getAdapter().notifyDataSetChanged();
				activity.pager.setCurrentItem(increment, false);
				activity.flag = false;
			} else {
				activity.createRequest().execute();
			}
		}
	}
}
