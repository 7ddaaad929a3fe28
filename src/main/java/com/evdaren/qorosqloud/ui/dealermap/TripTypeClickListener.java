/*
 * Highlights the trip tab, turns off drag sorting and filters the adapter to category 2.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.view.View;

class TripTypeClickListener implements View.OnClickListener 
{
	final PoiTripListFragment fragment;

	TripTypeClickListener(PoiTripListFragment fragment) 
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) 
	{

		fragment.highlightTab(2);

		fragment.dragController.setSortEnabled(false);
		fragment.adapter.filterByCategory(2);
	}
}
