/*
 * Popup button action for one message row: it passes that row's message id, as a one-element
 * array, to the adapter's selection listener through notifyItemSelected.
 */
package com.evdaren.qorosqloud.ui.messagebox;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

	final MessageItemLongClickListener owner;
	private final int position;

	DeleteClickListener(MessageItemLongClickListener messageItemLongClickListener,int position) {
		owner = messageItemLongClickListener;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		this.owner.adapter.notifyItemSelected(position);
	}

}
