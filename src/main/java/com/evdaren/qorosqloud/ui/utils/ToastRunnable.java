/*
 * Shows a toast on the main thread while reusing the one shared Toast held in ToastUtils.
 */
package com.evdaren.qorosqloud.ui.utils;

import android.content.Context;
import android.widget.Toast;

class ToastRunnable implements Runnable {
	private final String message;
	private final int duration;
	private final Context context;
	final ShowToastTask owner;

	ToastRunnable(ShowToastTask owner, final String message, final int duration, final Context context) {
		this.owner = owner;
		this.message = message;
		this.duration = duration;
		this.context = context;
	}

	@Override
	public void run() {
		// toastLock guards currentToast; an existing toast is cancelled and given the new text and
		// duration, so a new message replaces the shown one instead of queuing behind it.
		synchronized(ToastUtils.toastLock) {
			if (ToastUtils.currentToast != null) {
				ToastUtils.currentToast.cancel();
				ToastUtils.currentToast.setText(message);
				ToastUtils.currentToast.setDuration(duration);
			} else {
				ToastUtils.currentToast = Toast.makeText(context, message, duration);
			}
			ToastUtils.currentToast.show();
		}
	}
}
