/*
 * Builds one display string from a successful nearest-POI response, the POI address and name
 * joined by a space. It stores that string through AppSettings.setAccountName and shows it in the
 * first page's place text.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.view.View;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.response.NearestPoiResponse;

class AddressCallback implements ResultCallback 
{
	final MapMainFragment fragment;

	AddressCallback(MapMainFragment fragment) 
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

		// The cast throws ClassCastException if the response is not a NearestPoiResponse.
		NearestPoiResponse res = (NearestPoiResponse) response;
		String addressName = res.getPoiAddress() + " " + res.getPoiName();

		// The setting is stored before the view update, so it is kept even when the view lookup
		// below fails and its exception is swallowed.
		AppSettings.setAccountName(addressName);
		try 
		{
			((TextView) ((View) fragment.pageViews.get(0)).findViewById(R.id.place_text)).setText(addressName);
		} 
		catch (Exception e) 
		{
		}
	}
}
