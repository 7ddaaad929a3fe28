package com.garvatia.livechat;

import com.garvatia.livechat.beans.MessageBean;

/**
 * Adds a message the agent sent to the list and the chat database.
 */
class AddUserMessageTask implements Runnable {
	final ServerPollTask task;
	private final String msg;

	AddUserMessageTask(ServerPollTask task, String msg) {
		this.task = task;
		this.msg = msg;
	}

	@Override
	public void run() {
		MessageBean mb = new MessageBean(0, null, msg, null, null, 0, 0,
				System.currentTimeMillis(), false, task.activity.mUserId);
		int id = task.activity.clv.addMessage(mb, true);
		mb.setId(id);
	}
}
