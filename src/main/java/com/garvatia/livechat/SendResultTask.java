package com.garvatia.livechat;

import com.garvatia.livechat.beans.MessageBean;
import com.garvatia.livechat.views.ErrorViewHolder;

/**
 * Applies the chat server's answer to a send: with rec_notice in it the message went through,
 * and every parent.recv_QST(...) call in it is a message from the agent; otherwise the message is
 * marked failed, and its error tag offers to resend it.
 */
class SendResultTask implements Runnable {
	final LiveChatActivity activity;
	private final String response;
	private final ErrorViewHolder err;
	private final MessageBean mb;

	SendResultTask(LiveChatActivity activity, String response, ErrorViewHolder err, MessageBean mb) {
		this.activity = activity;
		this.response = response;
		this.err = err;
		this.mb = mb;
	}

	@Override
	public void run() {
		if (response != null && response.contains("rec_notice")) {
			String[] message = response.trim().split("parent\\u002Erecv_QST\\u0028");
			for (int i = 1; i < message.length; i++) {
				// the message text is the quoted argument after the first comma
				String temp = message[i].trim();
				int start = -1;
				int end = -1;
				boolean comma = false;
				for (int j = 0; j < temp.length(); j++) {
					char c = temp.charAt(j);
					if (c == ',') {
						comma = true;
					} else if (c == '\'' && comma && start < 0) {
						start = j + 1;
					} else if (c == '\'' && comma) {
						end = j;
						break;
					}
				}
				if (start < 0 || end < start)
					continue;
				String msg = temp.substring(start, end).replace("<br>", "\n").replace("&nbsp;", "")
						.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">")
						.replace("&amp;", "&");
				MessageBean recv = new MessageBean(0, null, msg, null, null, 0, 0,
						System.currentTimeMillis(), false, activity.mUserId);
				recv.setId(activity.clv.addMessage(recv, true));
			}
			if (err != null)
				err.removeError();
			if (mb != null) {
				mb.setError(false);
				activity.clv.modifyMessageStateNormal(mb);
			}
		} else if (mb != null) {
			mb.setError(true);
			activity.clv.modifyMessageStateError(mb);
		}
	}
}
