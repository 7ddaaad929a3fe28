/*
 * Requests keyword suggestions for ActivitySearchInput each time the input text changes. The reply
 * goes to a SearchSuggestionCallback built on this watcher, which reaches the activity through the
 * watcher's inputActivity field.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.request.KeyWordsRequest;

class SearchInputTextWatcher implements TextWatcher{
	
	final ActivitySearchInput inputActivity;
	
	SearchInputTextWatcher(ActivitySearchInput inputActivity){
		this.inputActivity = inputActivity;
	}
	
	@Override
	public void afterTextChanged(Editable arg0) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// Loading is switched on before the branch. The empty-text branch switches it off at once;
		// otherwise the suggestion callback switches it off when the reply arrives.
		inputActivity.setLoading(true);
		String address = arg0.toString();
		if(address.equals("")){
			inputActivity.setLoading(false);
			// Clearing the text hides the suggestion panel and brings the result list back.
			if(inputActivity.popLayout.getVisibility() == View.VISIBLE){
				inputActivity.popLayout.setVisibility(View.GONE);
				inputActivity.resultList.setVisibility(View.VISIBLE);
			}
		}else{
			KeyWordsRequest request = new KeyWordsRequest(inputActivity);
			request.setResultListener(new SearchSuggestionCallback(SearchInputTextWatcher.this));
			request.setChinese(NetUtils.isChineseLocale());
			request.setAddress(address);
			request.execute();
		}
	}
}
