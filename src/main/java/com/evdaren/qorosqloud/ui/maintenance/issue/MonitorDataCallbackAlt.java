/*
 * Same handling as MonitorDataCallback through the ResultCallback interface.
 * MaintenanceSuggestionRequest receives it as its single listener on every load.
 */
package com.evdaren.qorosqloud.ui.maintenance.issue;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.MileageResponse;

class MonitorDataCallbackAlt implements ResultCallback {

	final MyCarFragment owner;

	MonitorDataCallbackAlt(MyCarFragment myCarFragment) {
		super();
		this.owner = myCarFragment;
	}

	@Override
	public void onResponse(ApiResponse response) {
		if (response != null && response.getCode() == 0) {
			try {
				// The stored value survives a failed display, because only a NullPointerException
				// is caught and it is ignored.
				owner.monitorData = (MileageResponse) response;
				owner.showMonitorData(owner.monitorData);
				((TabListFragment) owner.tabManager.getFragment(1)).setCar(owner.monitorData);
			} catch (NullPointerException npe) {
			}
		}
	}
}
