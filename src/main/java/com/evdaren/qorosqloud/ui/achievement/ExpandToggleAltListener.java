/*
 * Toggles a SelectablePageItem when clicked: the new selected state is the opposite of
 * isDismissible, not of the current selection. The item's stored view is set to null before the
 * owning BadgeListAdapter is told its data changed, so the list redraws.
 */
package com.evdaren.qorosqloud.ui.achievement;

import android.view.View;

import com.evdaren.qorosqloud.ui.adapter.SelectablePageItem;

class ExpandToggleAltListener implements android.view.View.OnClickListener {

	private final SelectablePageItem expandState;
	final BadgeListAdapter adapter;

	ExpandToggleAltListener(BadgeListAdapter badgerlistadapter, SelectablePageItem selectablepageitem) {
		super();

		adapter = badgerlistadapter;
		expandState = selectablepageitem;
	}

	@Override
	public void onClick(View view) {
		if (expandState.isDismissible())
			expandState.setSelected(false);
		else
			expandState.setSelected(true);
		expandState.setView(null);
		adapter.notifyDataSetChanged();
	}
}
