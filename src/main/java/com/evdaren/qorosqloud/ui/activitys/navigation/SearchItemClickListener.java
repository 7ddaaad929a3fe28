/*
 * Handles a tap on a search result in ActivitySearch by moving the pager to the map page and
 * sending the map to the tapped item.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import android.view.View;
import android.widget.AdapterView;

import com.evdaren.qorosqloud.ui.dealermap.DealerMapFragment;
import com.evdaren.qorosqloud.ui.dealermap.SearchResultFragment;

class SearchItemClickListener implements AdapterView.OnItemClickListener{

	final ActivitySearch activity;
	
	SearchItemClickListener(ActivitySearch activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With no pager adapter, the tap is ignored.
		if(activity.pagerAdapter == null)
			return;
		activity.listMapPager.setCurrentItem(1, true);//展示地图
		if(activity.fragments.get(0) instanceof SearchResultFragment){
			// The list fragment turns the tapped row into an item index before the map fragment
			// pages to it, so both use the same POI.
			position = ((SearchResultFragment)activity.fragments.get(0)).indexOfItem(position);
		}
		if(activity.fragments.get(1) instanceof DealerMapFragment){
			((DealerMapFragment)activity.fragments.get(1)).goToPage(position);
		}
		activity.toggleListMap();
	}

}
