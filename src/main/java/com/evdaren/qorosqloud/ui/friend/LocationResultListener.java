/*
 * Handles a nearest-place lookup result for SettingsAdapter. On a response with code 0, it joins
 * the place address and name, stores the text through AppSettings.setAccountName, and sets it as
 * the title of the adapter's second item with its loading flag on. If the adapter's location
 * settings say the car location is not shown, that text is replaced by the closed-location string
 * and loading is cleared. The list is then redrawn.
 */
package com.evdaren.qorosqloud.ui.friend;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.response.NearestPoiResponse;
import com.evdaren.qorosqloud.ui.adapter.LabeledPageItem;
import com.evdaren.qorosqloud.ui.adapter.PageItem;

class LocationResultListener implements ResultCallback{
	
	final SettingsAdapter adapter;

	LocationResultListener(SettingsAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onResponse(ApiResponse rep) {
		if (rep != null && rep.getCode() == 0){
			NearestPoiResponse poiResponse = (NearestPoiResponse)rep;
			String address = poiResponse.getPoiAddress()+" "+poiResponse.getPoiName();
			AppSettings.setAccountName(address);
			((PageItem)adapter.items.get(1)).setTitle(address);
			((LabeledPageItem)adapter.items.get(1)).setLoading(true);
			if (adapter.showLocationInfo != null && !adapter.showLocationInfo.isShowCarLocation()){
				String offString = adapter.context.getString(R.string.setting_show_location_closed);
				((PageItem)adapter.items.get(1)).setTitle(offString);
				((LabeledPageItem)adapter.items.get(1)).setLoading(false);
			}
			adapter.notifyDataSetChanged();
		}
	}

}
