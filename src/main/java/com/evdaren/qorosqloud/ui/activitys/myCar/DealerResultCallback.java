/*
 * Same handling as the dialog-based dealer loader, but it stops the inline progress view instead,
 * even on failure. A successful DealerListResponse replaces dealerData and redraws the pages with
 * -1.
 */
package com.evdaren.qorosqloud.ui.activitys.myCar;

import android.view.View;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.DealerListResponse;

class DealerResultCallback implements ResultCallback{

	final ActivityChooseDealers dealers;

	DealerResultCallback(ActivityChooseDealers dealers) {
		this.dealers = dealers;
	}
	
	@Override
	public void onResponse(ApiResponse resp) {
		dealers.loadProgress.setVisibility(View.GONE);//停止加载提示
		if (resp == null || resp.getCode() != 0) {
			return;
		} else {
			DealerListResponse dlr = (DealerListResponse) resp;
			dealers.dealerData = dlr;
			dealers.setPageData(dealers.dealerData, -1);
		}
	}
}
