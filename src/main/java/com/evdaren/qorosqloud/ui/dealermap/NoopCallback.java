/*
 * Accepts a response for MapMainFragment and takes no action on it, whether it is null, failed or
 * successful.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

class NoopCallback implements ResultCallback 
{
	final MapMainFragment fragment;

	NoopCallback(MapMainFragment fragment) 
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
