package com.garvatia.livechat;

/**
 * Logs in again while the chat server is not available.
 */
class LoginTask implements Runnable {
	final ServerPollTask task;

	LoginTask(ServerPollTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.login(true);
	}
}
