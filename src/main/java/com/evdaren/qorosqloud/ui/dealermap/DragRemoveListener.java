/*
 * Handles removal of a POI list row, under the same user-id check as drops. It sends a delete
 * request for the item and removes the item from the adapter.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.widget.Toast;

import com.mobeta.android.dslv.DragSortListView;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.response.MyPoi;

class DragRemoveListener implements DragSortListView.RemoveListener 
{
	final PoiTripListFragment fragment;

	DragRemoveListener(PoiTripListFragment fragment) 
	{
		this.fragment = fragment;
	}

	@Override
	public void remove(int which) 
	{
		if (NetUtils.isSuccessCode(AppSettings.getUserId(fragment.getActivity()))) 
		{
			Toast.makeText(fragment.getActivity(), R.string.trial_error, Toast.LENGTH_LONG).show();
		} 
		else 
		{
			Object item = fragment.adapter.getItem(which);
			// The delete request is sent before the local removal, and its result is not used.
			fragment.createQueryTask(((MyPoi) item).getMyPoiId()).send();
			fragment.adapter.removeItem(item);
			// refreshList runs only for favorites, since only leading favorite entries feed the
			// ids passed to the map page.
			if (((MyPoi) item).isFavorite()) 
			{
				fragment.refreshList();
			}
		}

	}
}
