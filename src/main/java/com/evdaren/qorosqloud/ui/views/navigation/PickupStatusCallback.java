/*
 * Handles the reply to a pickup status change. It turns the cover's cancel button back on for
 * every response, including null or failed ones, and clears the pickup through the presenter only
 * when the code is 0.
 */
package com.evdaren.qorosqloud.ui.views.navigation;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

class PickupStatusCallback implements ResultCallback {
	final Map_PickupCoverView cover;

	PickupStatusCallback(Map_PickupCoverView coverView) {
		this.cover = coverView;
	}

	@Override
	public void onResponse(ApiResponse response) {
		cover.cancelButton.setEnabled(true);
		if (response != null && response.getCode() == 0) {
			cover.presenter.clearPickup();
		}
	}
}
