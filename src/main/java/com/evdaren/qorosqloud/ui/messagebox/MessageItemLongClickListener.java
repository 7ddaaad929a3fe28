/*
 * Outside select mode, a long press on a message row opens a popup with one delete-icon button for
 * that row and returns true, so no tap follows.
 */
package com.evdaren.qorosqloud.ui.messagebox;

import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.popup.ActionPopupWindow;

class MessageItemLongClickListener implements View.OnLongClickListener {

	final MessageBoxAdapter adapter;

	MessageItemLongClickListener(MessageBoxAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick(View v) {
		boolean consumed = false;
		// In select mode it returns false, leaving the press to the normal tap handling, which
		// toggles the row.
		if(!adapter.selectMode){
			int position = (Integer)v.getTag();
			ActionPopupWindow actionPopupWindow = new ActionPopupWindow(this.adapter.context, LayoutParams.WRAP_CONTENT,v.getHeight());
			actionPopupWindow.addButton(R.drawable.icon_delete, new DeleteClickListener(this,position));
			actionPopupWindow.showAtItem(this.adapter.listView, (View)v.getParent(), position);
			consumed = true;
		}
		return consumed;
	}

}
