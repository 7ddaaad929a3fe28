/*
 * Shows an action popup with a single unpin button when a list row is long-pressed, and passes the
 * row position to the unpin handler.
 */
package com.evdaren.qorosqloud.ui.mainpage.cover;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.popup.ActionPopupWindow;

class MainPageLongClickListener implements AdapterView.OnItemLongClickListener {
	final MainPageFragment owner;

	MainPageLongClickListener(MainPageFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		// Only rows of view type 0 get the popup. Returning false for any other row leaves the
		// long press unconsumed.
		if (((Adapter)parent.getAdapter()).getItemViewType(position) != 0) {
			return false;
		}
		// The popup wraps its width and takes the pressed row's height. Returning true below
		// consumes the press.
		ActionPopupWindow pop = new ActionPopupWindow(owner.getActivity(), ViewGroup.LayoutParams.WRAP_CONTENT, view.getHeight());
		pop.clearButtons();
		pop.addButton(R.drawable.un_pin, new UnpinClickListener(this, position));
		
		pop.showAtItem(owner.listView, view, position);
		return true;
	}
}
