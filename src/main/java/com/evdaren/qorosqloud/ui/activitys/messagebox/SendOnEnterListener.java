/*
 * Editor action listener that calls the send activity's resetInput for any action id or key event
 * and always returns true, marking the action as handled.
 */
package com.evdaren.qorosqloud.ui.activitys.messagebox;

import android.view.KeyEvent;
import android.widget.TextView;

class SendOnEnterListener implements TextView.OnEditorActionListener {
	final ActivitySendMessage activity;
	
	SendOnEnterListener(ActivitySendMessage activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		activity.resetInput();
		return true;
	}
}
