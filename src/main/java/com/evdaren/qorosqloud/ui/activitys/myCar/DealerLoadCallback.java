/*
 * Handles the dealer list response for ActivityChooseDealers. It closes the loading dialog first
 * and ignores a null or nonzero-code response. Otherwise it stores the list in dealerData and
 * redraws the pages with -1.
 */
package com.evdaren.qorosqloud.ui.activitys.myCar;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.DealerListResponse;

class DealerLoadCallback implements ResultCallback{

	final ActivityChooseDealers dealers;

	DealerLoadCallback(ActivityChooseDealers dealers){
		this.dealers = dealers;
	}
	
	@Override
	public void onResponse(ApiResponse resp) {
		dealers.dismissLoadingDialog();
		if(resp == null || resp.getCode() != 0){
			return;
		}else{
			DealerListResponse dlr = (DealerListResponse) resp;	
			dealers.dealerData = dlr;
			dealers.setPageData(dealers.dealerData, -1);
		}
	}
}
