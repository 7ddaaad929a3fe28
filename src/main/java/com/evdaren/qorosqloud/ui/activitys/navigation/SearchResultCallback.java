/*
 * Handles the destination-list reply for ActivitySearch. The loading dialog closes first and a
 * null reply shows a no-data error. A code-0 reply replaces allItems, copies them into a fresh
 * searchResults list, puts the first name in the place field, saves history and refreshes the
 * fragments.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import android.widget.Toast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.PoiInfo;
import com.evdaren.qorosqloud.response.DestinationListResponse;
import com.evdaren.qorosqloud.ui.dialog.ErrorDialog;

import java.util.ArrayList;

class SearchResultCallback implements ResultCallback{

	final ActivitySearch activity;
	
	SearchResultCallback(ActivitySearch activity){
		this.activity = activity;
	}
	
	@Override
	public void onResponse(ApiResponse res) {
		activity.dismissLoadingDialog();
		if (res == null) {
			activity.showError(activity.getResources().getString(R.string.no_find_data));
		}else{
			if (res.getCode() == 0) {
				DestinationListResponse response = (DestinationListResponse)res;
				activity.allItems = response.getDestinations();
				activity.searchResults = new ArrayList();
				activity.searchResults.addAll(activity.allItems);
				// An empty list shows the no-data error but still goes on to save history and
				// refresh.
				if(activity.searchResults == null || activity.searchResults.size() == 0){
					activity.showError(activity.getResources().getString(R.string.no_find_data));
				}
				if (activity.placeEdit != null && !activity.searchResults.isEmpty()) {
					activity.placeEdit.setText(((PoiInfo)activity.searchResults.get(0)).getName());
				}
				activity.saveHistory();
				activity.refreshFragments();
			}else{
				// When the shared error dialog does not take the code, the server's description
				// appears both as a long toast and in the activity's error view.
				boolean show = ErrorDialog.showIfErrorCode(activity, res.getCode());
				if(!show){
					Toast.makeText(activity, res.getErrorDescription(), Toast.LENGTH_LONG).show();
					activity.showError(res.getErrorDescription());
				}
			}
		}
		
	}
}
