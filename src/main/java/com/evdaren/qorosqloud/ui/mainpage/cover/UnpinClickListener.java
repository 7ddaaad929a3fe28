package com.evdaren.qorosqloud.ui.mainpage.cover;

import android.view.View;

/**
 * The unpin button of a card's long-press popup: the card leaves the landing list as a drag
 * removal would take it.
 */
class UnpinClickListener implements View.OnClickListener {
	final MainPageLongClickListener owner;
	private final int position;

	UnpinClickListener(MainPageLongClickListener owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		owner.owner.removeListener.remove(position);
	}
}
