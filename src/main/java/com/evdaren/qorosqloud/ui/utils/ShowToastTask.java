/*
 * Run on a fresh background thread by ToastUtils.showToast, it posts a ToastRunnable to the main
 * looper's handler so the toast is shown on the main thread.
 */
package com.evdaren.qorosqloud.ui.utils;

import android.content.Context;

class ShowToastTask implements Runnable {
	private final String message;
	private final int duration;
	private final Context context;

	ShowToastTask(final String message, final int duration, final Context context) {
		this.message = message;
		this.duration = duration;
		this.context = context;
	}

	@Override
	public void run() {
		ToastUtils.mainHandler.post(new ToastRunnable(this, message, duration, context));
	}
}
