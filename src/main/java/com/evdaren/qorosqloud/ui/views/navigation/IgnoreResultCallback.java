/*
 * A result callback for requests whose answer is not needed. It returns without any effect on both
 * success and failure.
 */
package com.evdaren.qorosqloud.ui.views.navigation;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

class IgnoreResultCallback implements ResultCallback {
	final Map_PickupCoverView cover;

	IgnoreResultCallback(Map_PickupCoverView coverView) {
		this.cover = coverView;
	}

	@Override
	public void onResponse(ApiResponse response) {
		// the result is not used
		if (response != null && response.getCode() == 0) {
			return;
		}
	}
}
