/*
 * Receives the badge overview reply and hides the loading indicator first. Only a non-null reply
 * with code 0 is then passed, as a BadgeResponse, to showBadges.
 */
package com.evdaren.qorosqloud.ui.activitys.achievement;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.BadgeResponse;

class BadgeOverviewCallback implements ResultCallback {
	final ActivityBadgetOverview activity;
	BadgeOverviewCallback(ActivityBadgetOverview activity) {
		this.activity = activity;
	}
	@Override
	public void onResponse(ApiResponse response) {
		// Hiding before the check means null or failed replies still clear the indicator.
		activity.hideLoading();
		if (response != null && response.getCode() == 0) {
			BadgeResponse badgeResponse = (BadgeResponse) response;
			activity.showBadges(badgeResponse);
		}
	}
}
