/*
 * On click, sets the item's selected flag to the opposite of its isDismissible value. It then
 * clears the item's cached view so it is rebuilt, and calls notifyDataSetChanged on
 * SafeDriveAdapter2 to redraw the list.
 */
package com.evdaren.qorosqloud.ui.achievement;

import android.view.View;

import com.evdaren.qorosqloud.ui.adapter.SelectablePageItem;

/**
 * 切换条目的展开/收起状态并刷新列表
 */
class ItemToggleListener implements View.OnClickListener {
	final SafeDriveAdapter2 adapter;
	private final SelectablePageItem item;

	ItemToggleListener(SafeDriveAdapter2 adapter, SelectablePageItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (item.isDismissible()) {
			item.setSelected(false);
		} else {
			item.setSelected(true);
		}

		item.setView(null);
		adapter.notifyDataSetChanged();
	}
}
