/*
 * Same handling as MaintenanceCallback, but through the ResultCallback interface. CarInfoRequest
 * receives this as its list callback on every load, not only the first.
 */
package com.evdaren.qorosqloud.ui.maintenance.issue;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.VehicleInfoResponse;

class MaintenanceCallbackAlt implements ResultCallback {

	final MyCarFragment owner;

	MaintenanceCallbackAlt(MyCarFragment myCarFragment) {
		super();
		this.owner = myCarFragment;
	}

	@Override
	public void onResponse(ApiResponse response) {
		if (response != null && response.getCode() == 0) {
			owner.maintenance = (VehicleInfoResponse) response;
			// A NullPointerException is logged and not rethrown, so later callbacks in the same
			// batch still run.
			try {
				owner.showMaintenanceData(owner.maintenance);
				((CarMonitorFragment) owner.tabManager.getFragment(0)).onData(owner.maintenance);
			} catch (NullPointerException npe) {
				npe.printStackTrace();
			}
		}
	}
}
