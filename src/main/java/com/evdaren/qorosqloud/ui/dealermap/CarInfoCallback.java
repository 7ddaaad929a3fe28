/*
 * Keeps the latest successful OrdersResponse as fragment.currentPlace, which FavoriteListCallback
 * later reads for its services; null or nonzero-code responses leave the previous value in place.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.OrdersResponse;

class CarInfoCallback implements ResultCallback 
{
	final MapMainFragment fragment;

	CarInfoCallback(MapMainFragment fragment) 
	{
		this.fragment = fragment;
	}

	@Override
	public void onResponse(ApiResponse res2) 
	{
		if (res2 == null || res2.getCode() != 0)
			return;

		fragment.currentPlace = (OrdersResponse) res2;
	}
}
