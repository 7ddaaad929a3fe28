/*
 * Applies a drag-and-drop move to both the list adapter and the shared landing list, then saves
 * the landing list to cache.
 */
package com.evdaren.qorosqloud.ui.mainpage.cover;

import com.mobeta.android.dslv.DragSortListView;
import com.evdaren.qorosqloud.response.LandingItem;
import com.evdaren.qorosqloud.response.LandingManager;

class MainPageDropListener implements DragSortListView.DropListener {
	final MainPageFragment owner;

	MainPageDropListener(MainPageFragment owner) {
		this.owner = owner;
	}

	@Override
	public void drop(int from, int to) {
		// A drop onto the same position changes nothing. Otherwise the landing-list index is one
		// below the adapter position, so dropping at adapter position 3 inserts at landing-list
		// index 2.
		if( from != to ) {
			Object item = owner.adapter.getItem(from);
			owner.adapter.removeItem(item);
			owner.adapter.addItem(item, to);
			LandingManager.getInstance().getLandingList().remove(item);
			LandingManager.getInstance().getLandingList().add(to -1, (LandingItem) item);
			LandingManager.getInstance().saveToCache(owner.getActivity());
		}
	}
}
