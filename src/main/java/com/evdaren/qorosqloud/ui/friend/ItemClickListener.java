/*
 * Handles taps on a setting row: it reads the row position stored in the view's tag, passes the
 * shown item's key to the adapter's action listener if one is set, then redraws the list.
 */
package com.evdaren.qorosqloud.ui.friend;

import android.view.View;

class ItemClickListener implements View.OnClickListener{
	
	final SettingListAdapter adapter;

	ItemClickListener(SettingListAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		int pos = (Integer)v.getTag();
		if (adapter.listener != null){
			adapter.listener.onItemAction(adapter.listView, v, pos, ((SettingItem)adapter.items.get(pos)).getKey());
		}
		adapter.notifyDataSetChanged();
	}

}
