/*
 * Click handler for the delete button that ItemLongClickListener adds to its popup. It keeps a
 * reference to that listener.
 */
package com.evdaren.qorosqloud.ui.maintenance.issue;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

	final ItemLongClickListener owner;

	DeleteClickListener(ItemLongClickListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {

	}
}
