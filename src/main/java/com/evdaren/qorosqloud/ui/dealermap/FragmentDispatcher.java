/*
 * Gives each newly selected tab fragment a reference to the map page. PickMeUpFragment gets it
 * through attachMainPage and PoiTripListFragment through setParent, which its refreshList needs;
 * other fragment types are ignored.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.support.v4.app.Fragment;

import com.evdaren.qorosqloud.ui.adapter.FragmentSelectionCallback;

class FragmentDispatcher implements FragmentSelectionCallback 
{
	final MapMainFragment fragment;

	FragmentDispatcher(MapMainFragment fragment) 
	{
		this.fragment = fragment;
	}

	@Override
	public void onFragmentSelected(Fragment selected) 
	{
		if (selected instanceof PickMeUpFragment) 
		{
			((PickMeUpFragment) selected).attachMainPage(fragment);
		} 
		else if (selected instanceof PoiTripListFragment)
		{
			((PoiTripListFragment) selected).setParent(fragment);
		}
	}
}
