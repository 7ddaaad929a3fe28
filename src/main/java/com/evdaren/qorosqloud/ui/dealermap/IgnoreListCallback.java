/*
 * Receives the delete-POI result from PoiTripListFragment.createQueryTask and takes no further
 * action, whether it fails or succeeds.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

class IgnoreListCallback implements ResultCallback 
{
	final PoiTripListFragment fragment;

	IgnoreListCallback(PoiTripListFragment fragment) 
	{
		this.fragment = fragment;
	}

	@Override
	public void onResponse(ApiResponse response) 
	{
		if (response == null || response.getCode() != 0)
		{
			return;
		}
	}
}
