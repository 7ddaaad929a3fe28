/*
 * Keeps the latest successful LinkResponse as fragment.navigationState; null responses and nonzero
 * codes are ignored and the earlier value stays.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.LinkResponse;

class ConfigLoadCallback implements ResultCallback 
{
	final MapMainFragment fragment;

	ConfigLoadCallback(MapMainFragment fragment) 
	{
		this.fragment = fragment;
	}

	@Override
	public void onResponse(ApiResponse res2) 
	{
		if (res2 == null || res2.getCode() != 0) 
			return;

		fragment.navigationState = (LinkResponse) res2;
	}
}
