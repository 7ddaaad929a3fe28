/*
 * Filters ActivitySearch's POI list when an editor action fires while the place field has focus,
 * rebuilding searchResults from allItems and then refreshing the fragments.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import com.evdaren.qorosqloud.response.PoiInfo;

import java.util.ArrayList;

class SearchEditorActionListener implements TextView.OnEditorActionListener{

	final ActivitySearch activity;
	
	SearchEditorActionListener(ActivitySearch activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		Log.e("ActivitySearch EditorAction","actionId = " + actionId);
		if(activity.placeEdit.isFocused()){
			//search
			if(activity.searchResults == null){
				// searchResults is created on first use, so the clear and add calls below always
				// have a list.
				activity.searchResults = new ArrayList();
			}
			if(v.getText().equals("")){
				activity.searchResults.clear();
				activity.searchResults.addAll(activity.allItems);
			}else{
				activity.searchResults.clear();
				// Matching is a case-insensitive substring test on each POI name, so typing "park"
				// keeps "Central Park".
				for(int i = 0;i < activity.allItems.size();i++){
					if(((PoiInfo)activity.allItems.get(i)).getName().toLowerCase().indexOf(v.getText().toString().toLowerCase()) >= 0){
						activity.searchResults.add((PoiInfo)activity.allItems.get(i));
					}
				}
			}
			activity.refreshFragments();
		}
		
		// Returning false leaves the action to the default handling as well.
		return false;
	}

}
