/*
 * Stores a POI list response on the map page, passes it to the list tab and sends the ids of the
 * leading favorite POIs to setFavorites.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.MyPoi;
import com.evdaren.qorosqloud.response.PoiListResponse;

import java.util.ArrayList;

class RouteListCallback implements ResultCallback 
{

	final MapMainFragment fragment;
	private final boolean showAll;

	RouteListCallback(MapMainFragment fragment, boolean showAll) 
	{
		this.fragment = fragment;
		this.showAll = showAll;
	}

	@Override
	public void onResponse(ApiResponse res2) 
	{
		if (res2 == null || res2.getCode() != 0) 
		{
			return;
		}

		fragment.favoriteGroup = (PoiListResponse) res2;
		try 
		{
			((PoiTripListFragment) fragment.tabManager.getFragment(1)).setData(fragment.favoriteGroup);
		} 
		catch (Exception e) 
		{
		}
		
		// An empty list stops here, so setFavorites is not called and the earlier favorites stay.
		if (fragment.favoriteGroup.getMyPois().isEmpty())
			return;
		
		int a;
		ArrayList<String> ids = new ArrayList<String>();
		// Collection stops at the first entry that is not a favorite MyPoi: A(fav), B(fav), C,
		// D(fav) gives A and B, with no cap of three as in refreshList.
		for (a = 0; a < fragment.favoriteGroup.getMyPois().size(); a++) 
		{
			if(fragment.favoriteGroup.getMyPois().get(a) instanceof MyPoi)
			{
				if(((MyPoi)fragment.favoriteGroup.getMyPois().get(a)).isFavorite())
				{
					ids.add(((MyPoi)fragment.favoriteGroup.getMyPois().get(a)).getMyPoiId());
				}
				else
				{
					break;
				}
			}
			else
			{
				break;
			}
		}
		// The second argument is true exactly when showAll is false.
		fragment.setFavorites(ids, !showAll ? true: false);

	}
}
