/*
 * Relays history-list events to ActivitySearchInput. Clearing wipes the stored records, and a
 * history keyword navigates with no POI name. A POI tap passes the city first and the POI name
 * second.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import com.evdaren.qorosqloud.ui.adapter2.HistoryCallback;

class SearchInputCallback implements HistoryCallback{

	final ActivitySearchInput activity;
	
	SearchInputCallback(ActivitySearchInput activity){
		this.activity = activity;
	}
	
	@Override
	public void onClearHistory() {
		activity.historyDb.clearRecords();
	}

	@Override
	public void onHistoryClick(String keywords) {
		activity.navigateTo(keywords, null);
	}

	@Override
	public void onPoiClick(String poiName, String city) {
		activity.navigateTo(city, poiName);
	}
}
