package com.garvatia.livechat;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Touching the chat list hides the keyboard and the function panel; the list still scrolls.
 */
class HideKeyboardTouchListener implements View.OnTouchListener {
	final LiveChatActivity activity;

	HideKeyboardTouchListener(LiveChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.manager.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			activity.funcLayout.setVisibility(View.GONE);
		}
		return false;
	}
}
