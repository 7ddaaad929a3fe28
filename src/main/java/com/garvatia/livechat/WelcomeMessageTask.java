package com.garvatia.livechat;

import com.garvatia.livechat.beans.MessageBean;
import com.garvatia.livechat.utils.ResourceUtil;

/**
 * Greets the user when the chat opens. The greeting is shown, not kept in the chat database.
 */
class WelcomeMessageTask implements Runnable {
	final LiveChatActivity activity;

	WelcomeMessageTask(LiveChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		MessageBean mb = new MessageBean(0, null,
				activity.getResString(ResourceUtil.getStringId(activity, "livechat_welcome")),
				null, null, 0, 0, System.currentTimeMillis(), false, activity.mUserId);
		activity.clv.addMessage(mb, false);
	}
}
