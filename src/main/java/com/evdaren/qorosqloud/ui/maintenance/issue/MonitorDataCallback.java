/*
 * Handles the maintenance suggestion response. Only code 0 is used. The MileageResponse is stored
 * on MyCarFragment, drawn on the maintenance cover page, and handed to the TabListFragment at tab
 * index 1. It is attached only on a first load.
 */
package com.evdaren.qorosqloud.ui.maintenance.issue;

import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.MileageResponse;

class MonitorDataCallback implements ResponseCallback {

	final MyCarFragment owner;

	MonitorDataCallback(MyCarFragment myCarFragment) {
		super();
		this.owner = myCarFragment;
	}

	@Override
	public void onResponse(ApiResponse response) {
		if (response != null && response.getCode() == 0) {
			try {
				// The owner field is set before any view work. A NullPointerException from the
				// display steps is dropped without logging.
				owner.monitorData = (MileageResponse) response;
				owner.showMonitorData(owner.monitorData);
				((TabListFragment) owner.tabManager.getFragment(1)).setCar(owner.monitorData);
			} catch (NullPointerException npe) {
			}
		}
	}
}
