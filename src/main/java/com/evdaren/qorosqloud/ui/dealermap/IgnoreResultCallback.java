/*
 * Receives the POI sort result from PoiTripListFragment.createRequest; success and failure alike
 * lead to no further action.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

class IgnoreResultCallback implements ResultCallback 
{
	final PoiTripListFragment fragment;

	IgnoreResultCallback(PoiTripListFragment fragment) 
	{
		this.fragment = fragment;
	}

	@Override
	public void onResponse(ApiResponse res) 
	{
		if (res == null || res.getCode() != 0)
		{
			return;
		}
	}
}
