/*
 * Shows the POIs from a successful search reply in ActivitySearchInput, after passing them through
 * the activity's own filter. A null reply or a nonzero code is dropped without any message, so the
 * current results stay on screen.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.PoiListResponse;

class SearchInputResultCallback implements ResultCallback{

	final ActivitySearchInput activity;
	
	SearchInputResultCallback(ActivitySearchInput activity){
		this.activity = activity;
	}
	
	@Override
	public void onResponse(ApiResponse result) {
		if(result == null || result.getCode() != 0)
			return;
		PoiListResponse res = (PoiListResponse)result;
		activity.showPoiResults(activity.filterPois(res.getMyPois()));
	}
}
