/*
 * Highlights the POI tab, turns off drag sorting and filters the adapter to category 1.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.view.View;

class PoiTypeClickListener implements View.OnClickListener 
{
	final PoiTripListFragment fragment;

	PoiTypeClickListener(PoiTripListFragment fragment) 
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) 
	{

		fragment.highlightTab(1);

		fragment.dragController.setSortEnabled(false);
		fragment.adapter.filterByCategory(1);
	}
}
