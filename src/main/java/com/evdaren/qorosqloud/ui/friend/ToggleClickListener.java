/*
 * Switches the status entry's display mode from the long-press popup: the selected flag is set to
 * the opposite of its dismissible state. Clearing the cached view makes bindRow rebuild the entry
 * in the new mode on the redraw.
 */
package com.evdaren.qorosqloud.ui.friend;

import android.view.View;

import com.evdaren.qorosqloud.ui.adapter.SelectablePageItem;

class ToggleClickListener implements View.OnClickListener {
	final SettingsListAdapter owner;
	private final SelectablePageItem entry;

	ToggleClickListener(SettingsListAdapter mysettingslistadapter, SelectablePageItem closablePageItem) {
		owner = mysettingslistadapter;
		entry = closablePageItem;
	}

	@Override
	public void onClick(View v) {
		if (entry.isDismissible())
			entry.setSelected(false);
		else
			entry.setSelected(true);
		entry.setView((View) null);
		owner.notifyDataSetChanged();
	}

}
