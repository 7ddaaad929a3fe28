/*
 * Turns a tap on a suggestion row in ActivitySearchInput into navigation. popAdapter maps the row
 * position to its name, which is passed as the keyword with no POI name.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import android.view.View;
import android.widget.AdapterView;

class SearchInputItemClickListener implements AdapterView.OnItemClickListener{

	final ActivitySearchInput activity;
	
	SearchInputItemClickListener(ActivitySearchInput activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String keyword = activity.popAdapter.getSearchName(position);
		activity.navigateTo(keyword, null);
	}

}
