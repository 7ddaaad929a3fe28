/*
 * Handles a car status response. Only a non-null response with code 0 is used. It is stored on the
 * owning MyCarFragment, the refresh time is moved forward, and the status is shown on the cover
 * page and then passed to the monitor tab at index 0.
 */
package com.evdaren.qorosqloud.ui.maintenance.issue;

import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.VehicleStatus;

class CarStatusCallback implements ResponseCallback {

	final MyCarFragment owner;

	CarStatusCallback(MyCarFragment myCarFragment) {
		super();
		this.owner = myCarFragment;
	}

	@Override
	public void onResponse(ApiResponse response) {
		if (response != null && response.getCode() == 0) {
			owner.carStatus = (VehicleStatus) response;
			// The update time is in seconds and becomes milliseconds here. For example, 1500
			// becomes 1500000.
			owner.updateLastRefreshTime(owner.carStatus.getLastUpdateTime() * 1000L);
			// A NullPointerException in either step is dropped silently. The status stays stored
			// on the owner.
			try {
				owner.showCarStatus(owner.carStatus);
				((CarMonitorFragment) owner.tabManager.getFragment(0)).onItem(owner.carStatus);
			} catch (NullPointerException npe) {
			}
		}
	}
}
