/*
 * Shows toasts from any thread: each call starts a thread whose task posts to mainHandler, and
 * ToastRunnable reuses currentToast under toastLock.
 */
package com.evdaren.qorosqloud.ui.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
	public static void showToast(final Context context, final String message, final int duration) {
		Thread thread = new Thread(new ShowToastTask(message, duration, context));
		thread.start();
	}
	
	static Handler mainHandler = new Handler(Looper.getMainLooper());
	static Toast currentToast = null;
	static Object toastLock = new Object();
}
