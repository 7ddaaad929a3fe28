/*
 * Turns a keyword-suggestion reply into rows of ActivitySearchInput's suggestion panel, reaching
 * the activity through the SearchInputTextWatcher that sent the request. Loading is switched off
 * first. The panel replaces the result list only when suggestions arrive; a null reply, an empty
 * list or an error code brings the result list back.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import android.view.View;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.KeywordSearchResponse;
import com.evdaren.qorosqloud.ui.dialog.ErrorDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class SearchSuggestionCallback implements ResultCallback{
	
	final SearchInputTextWatcher watcher;
	
	SearchSuggestionCallback(SearchInputTextWatcher watcher){
		this.watcher = watcher;
	}
	
	@Override
	public void onResponse(ApiResponse res) {
		watcher.inputActivity.setLoading(false);
		if (res == null) {
			// The visibility checks make each swap between panel and result list happen only when
			// the other one is showing.
			if(watcher.inputActivity.popLayout.getVisibility() == View.VISIBLE){
				watcher.inputActivity.popLayout.setVisibility(View.GONE);
				watcher.inputActivity.resultList.setVisibility(View.VISIBLE);
			}
		}else if (res.getCode() == 0) {
			KeywordSearchResponse keywordSearchResponse = (KeywordSearchResponse)res;
			ArrayList<String[]> results = keywordSearchResponse.getResults();
			if (results != null && results.size() > 0) {
				// popupItems is cleared only when new suggestions exist, so an empty reply leaves
				// the old rows in the list while the panel is hidden.
				watcher.inputActivity.popupItems.clear();
				for (int i = 0; i < results.size(); i++) {
					// Each suggestion is a string array whose first two entries become the name
					// and district keys, so {a, b} gives a row with name a and district b.
					Map<String,String> item = new HashMap();
					String name = results.get(i)[0];
					String district = results.get(i)[1];
					item.put("name", name);
					item.put("district", district);
					watcher.inputActivity.popupItems.add(item);
				}
				if(watcher.inputActivity.popLayout.getVisibility() == View.GONE){
					watcher.inputActivity.popLayout.setVisibility(View.VISIBLE);
					watcher.inputActivity.resultList.setVisibility(View.GONE);
				}
				watcher.inputActivity.popAdapter.notifyDataSetChanged();
			}else{
				if(watcher.inputActivity.popLayout.getVisibility() == View.VISIBLE){
					watcher.inputActivity.popLayout.setVisibility(View.GONE);
					watcher.inputActivity.resultList.setVisibility(View.VISIBLE);
				}
			}
		}else{
			if(watcher.inputActivity.popLayout.getVisibility() == View.VISIBLE){
				watcher.inputActivity.popLayout.setVisibility(View.GONE);
				watcher.inputActivity.resultList.setVisibility(View.VISIBLE);
			}
			// The panel is hidden before ErrorDialog decides from the code whether to show a
			// dialog.
			ErrorDialog.showIfErrorCode(watcher.inputActivity, res.getCode());
		}
	}

}
