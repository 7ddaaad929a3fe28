/*
 * Handles a drop in the POI list after a check on the stored user id. It sends a sort request for
 * the moved item, updates the item's favorite flag and position locally, then lets refreshList
 * pass the new favorite ids to the map page.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.widget.Toast;

import com.mobeta.android.dslv.DragSortListView;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.response.MyPoi;

class DragDropListener implements DragSortListView.DropListener 
{

	final PoiTripListFragment fragment;

	DragDropListener(PoiTripListFragment fragment) 
	{
		this.fragment = fragment;
	}

	@Override
	public void drop(int from, int to) 
	{
		// When NetUtils.isSuccessCode is true for the stored user id, only a trial-error toast is
		// shown and the list stays as it was.
		if (NetUtils.isSuccessCode(AppSettings.getUserId(fragment.getActivity()))) 
		{
			Toast.makeText(fragment.getActivity(), R.string.trial_error, Toast.LENGTH_LONG).show();
		} 
		else 
		{
			if (from != to) 
			{
				Object item = fragment.adapter.getItem(from);
				int limit = fragment.adapter.adjustInsertIndex(from, to);
				if (((MyPoi) item).getPoiType() == 3 && to == limit) 
				{
					// A type-3 item dropped at limit is moved to just after the divider, and the
					// to == limit tests below then use this new index.
					to = fragment.adapter.indexOfDivider(fragment.items) + 1;
				}
				// The order number sent is limit + 1, and the request goes out before the local
				// list changes.
				fragment.createRequest(to == limit, ((MyPoi) item).getMyPoiId(), limit + 1).execute();
				((MyPoi) item).setFavorite(to == limit);
				fragment.adapter.removeItem(item);
				fragment.adapter.insertItem(item, to);
				fragment.refreshList();
			}
		}
	}
}
