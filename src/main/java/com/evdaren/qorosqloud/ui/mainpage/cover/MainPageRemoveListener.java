/*
 * Handles a removal from the drag-sort list. It marks the item inactive, takes it out of the
 * adapter, moves it within the landing list through reinsertItem, which places it ahead of the
 * inactive entries, and saves the list to cache.
 */
package com.evdaren.qorosqloud.ui.mainpage.cover;

import com.mobeta.android.dslv.DragSortListView;
import com.evdaren.qorosqloud.response.LandingItem;
import com.evdaren.qorosqloud.response.LandingManager;

class MainPageRemoveListener implements DragSortListView.RemoveListener {
	final MainPageFragment owner;

	MainPageRemoveListener(MainPageFragment owner) {
		this.owner = owner;
	}

	@Override
	public void remove(int which) {
		LandingItem item = (LandingItem) owner.adapter.getItem(which);
		item.setActive(false);
		owner.adapter.removeItem(item);
		owner.reinsertItem(item);
		LandingManager.getInstance().saveToCache(owner.getActivity());
	}
}
