package com.garvatia.livechat;

import android.view.View;

/**
 * The function panel closes while the text field has the focus.
 */
class EditFocusListener implements View.OnFocusChangeListener {
	final LiveChatActivity activity;

	EditFocusListener(LiveChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus)
			activity.funcLayout.setVisibility(View.GONE);
	}
}
