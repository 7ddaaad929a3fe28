package com.garvatia.livechat;

import com.garvatia.livechat.utils.Utils;

/**
 * Tells on the UI thread that the chat server can't be reached.
 */
class ServerUnavailableNotice implements Runnable {
	final LiveChatActivity activity;

	ServerUnavailableNotice(LiveChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Utils.showServerUnavailable(activity);
	}
}
