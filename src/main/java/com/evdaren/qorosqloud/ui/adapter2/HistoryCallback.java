/*
 * Callbacks for taps on the search history list: a place, a keyword, or the clear row.
 */
package com.evdaren.qorosqloud.ui.adapter2;

public interface HistoryCallback {

	void onPoiClick(String poiId, String keyword);

	void onHistoryClick(String keyword);

	void onClearHistory();
}
