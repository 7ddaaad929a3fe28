/*
 * Shows a long exit toast on the crash handler's context from a background thread, preparing a
 * Looper first and then looping, which blocks this thread afterwards.
 */
package com.garvatia.livechat.handler;

import android.os.Looper;
import android.widget.Toast;

class ExitToastThread extends Thread {
	final CrashHandler crashHandler;

	ExitToastThread(CrashHandler crashHandler){
		super();
		this.crashHandler = crashHandler;
	}

	@Override
	public void run() {
		Looper.prepare();
		Toast.makeText(crashHandler.mContext, "There is exiting the application,restart it later please...", Toast.LENGTH_LONG).show();
		Looper.loop();
	}
}
