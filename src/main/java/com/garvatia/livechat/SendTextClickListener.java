/*
 * Sends the text typed in the chat box. After trimming, an empty entry is ignored. With a network
 * connection, the message is shown at once in the chat list as a text bean and handed to sendMsg,
 * and the box is cleared. Without one, a notice is shown and the typed text is kept.
 */
package com.garvatia.livechat;

import android.view.View;

import com.garvatia.livechat.beans.MessageBean;
import com.garvatia.livechat.utils.Utils;

class SendTextClickListener implements View.OnClickListener {
	final LiveChatActivity activity;

	SendTextClickListener(LiveChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String sendText = activity.et.getText().toString().trim();
		// trim never returns null, so only the length check matters; input made only of spaces
		// sends nothing.
		if(sendText != null && sendText.length() > 0) {			
			if(Utils.isNetworkConnected(activity)) {
				MessageBean mb = new MessageBean(0, LiveChatActivity.getHeadImgURL(), sendText, null, 
						null, 0, 1, System.currentTimeMillis(), false, activity.mUserId);
				// The row id from the list is stored on the bean so the send task can update that
				// row.
				int id = activity.clv.addMessage(mb, true);
				mb.setId(id);
				activity.sendMsg(sendText, null, mb, activity.isServerAvailable);
				activity.et.setText("");
			} else
				Utils.showNetUnavailable(activity);
			// Runs whether or not the network check passed, so the first non-empty send attempt
			// clears the car-info flag.
			activity.sendCarInfoAtFirst();
		}
	}
	
}
