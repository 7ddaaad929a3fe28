/*
 * Handles the car info response. Only code 0 is used. The VehicleInfoResponse is stored on
 * MyCarFragment, drawn on the cover page, and passed to the monitor tab at index 0. CarInfoRequest
 * receives this as its object callback, and only on a first load.
 */
package com.evdaren.qorosqloud.ui.maintenance.issue;

import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.VehicleInfoResponse;

class MaintenanceCallback implements ResponseCallback {

	final MyCarFragment owner;

	MaintenanceCallback(MyCarFragment myCarFragment) {
		super();
		this.owner = myCarFragment;
	}

	@Override
	public void onResponse(ApiResponse response) {
		if (response != null && response.getCode() == 0) {
			owner.maintenance = (VehicleInfoResponse) response;
			// If showMaintenanceData throws, the tab at index 0 is not updated, but the data stays
			// stored on the owner.
			try {
				owner.showMaintenanceData(owner.maintenance);
				((CarMonitorFragment) owner.tabManager.getFragment(0)).onData(owner.maintenance);
			} catch (NullPointerException npe) {
				npe.printStackTrace();
			}
		}
	}
}
