/*
 * Fills the map page's favorites from a favorite-POI response, appending the new entries to
 * fragment.favorites. The second page then shows its arrows and one dot per favorite, up to three,
 * and matching local POIs take the server's distance, duration and arrival values. The POI list
 * tab is then refreshed, and the first favorite is shown when none is selected or the selected one
 * is gone. An empty list puts a hint in the second page's place text instead.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.FavoritePoiResponse;
import com.evdaren.qorosqloud.response.MyPoi;
import com.evdaren.qorosqloud.response.RouteResponse2;
import com.evdaren.qorosqloud.ui.views.navigation.Map_OverAnimView;

import java.util.ArrayList;

class FavoriteListCallback implements ResultCallback 
{
	final MapMainFragment fragment;

	FavoriteListCallback(MapMainFragment fragment) 
	{
		this.fragment = fragment;
	}

	@Override
	public void onResponse(ApiResponse res) 
	{
		if (res != null && res.getCode() == 0) 
		{
			ArrayList<RouteResponse2> favlist = ((FavoritePoiResponse) res).getPois();
			if (favlist != null && !favlist.isEmpty()) 
			{
				for (int i = 0; i < favlist.size(); i++) 
				{
					// Entries are added to what fragment.favorites already holds; nothing is
					// cleared here.
					fragment.favorites.add(favlist.get(i));
				}
				((View) fragment.pageViews.get(1)).findViewById(R.id.iv_left).setVisibility(View.VISIBLE);
				((View) fragment.pageViews.get(1)).findViewById(R.id.iv_right).setVisibility(View.VISIBLE);
				View dotsView = ((View) fragment.pageViews.get(1)).findViewById(R.id.ll_dots);
				dotsView.setVisibility(View.VISIBLE);

				fragment.dot3View = (ImageView) dotsView.findViewById(R.id.iv_dot3);
				fragment.dot2View = (ImageView) dotsView.findViewById(R.id.iv_dot2);
				fragment.dot1View = (ImageView) dotsView.findViewById(R.id.iv_dot1);
				// Dot visibility follows the list size: with 2 favorites dot2 shows and dot3 is
				// gone, with 1 both are gone, and dot1 keeps whatever visibility it had.
				if (fragment.favorites.size() < 3)
					fragment.dot3View.setVisibility(View.GONE);
				else
					fragment.dot3View.setVisibility(View.VISIBLE);

				if (fragment.favorites.size() < 2)
					fragment.dot2View.setVisibility(View.GONE);
				else
					fragment.dot2View.setVisibility(View.VISIBLE);

				for (int a = 0; a < fragment.favorites.size(); a++) 
				{
					// fragment.currentPlace must already be set, as CarInfoCallback does, or
					// getServices throws a NullPointerException.
					MyPoi poi = fragment.findItem(fragment.favorites.get(a).getMyPoiId());
					// Values are copied only when the POI exists locally and the current place's
					// services pass hasPendingStatus.
					if (poi != null && fragment.hasPendingStatus(fragment.currentPlace.getServices())) 
					{
						// Values move under different names: distance goes to the local timestamp,
						// duration to the sort index and arrive time to the server timestamp.
						poi.setLocalTimestamp(fragment.favorites.get(a).getDistance());
						poi.setSortIndex(fragment.favorites.get(a).getDuration());
						poi.setServerTimestamp(fragment.favorites.get(a).getArriveTime());
					}
				}
				// The NullPointerException is swallowed when the list tab fragment or its adapter
				// does not exist yet.
				try 
				{
					((PoiTripListFragment) fragment.tabManager.getFragment(1)).notifyChanged();
				} 
				catch (NullPointerException e) 
				{
				}

				// With no selection, the overlay's pin and ring are hidden and the overlay is
				// redrawn before the first favorite is shown.
				if (fragment.selectedFavorite == null) 
				{
					Map_OverAnimView overlay = (Map_OverAnimView) ((View) fragment.pageViews.get(1)).findViewById(R.id.mapOverAnimView1);
					overlay.hidePin();
					overlay.hideRing();
					overlay.invalidate();
					fragment.showFavorite(fragment.favorites.get(0), fragment.hasPendingStatus(fragment.currentPlace.getServices()));
				}
				else if (!fragment.favorites.contains(fragment.selectedFavorite))
				{
					// A selection that is no longer in the list is replaced by the first favorite;
					// a selection still present is kept.
					fragment.showFavorite(fragment.favorites.get(0), fragment.hasPendingStatus(fragment.currentPlace.getServices()));
				}

			} 
			else 
			{
				// This branch runs when the response holds no favorites; existing favorites and
				// dots are left as they are.
				TextView retText = ((TextView) ((TextView) ((View) fragment.pageViews.get(1)).findViewById(R.id.place_text)));
				retText.setText(fragment.getString(R.string.no_fav_hint1));
			}
		}
	}
}
