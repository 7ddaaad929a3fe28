/*
 * A checked exception that logs its non-empty info and message strings at error level when built,
 * then reports only the message.
 */
package com.garvatia.livechat.utils;

import android.util.Log;

public class BitmapLoadException extends Exception {

	private static final long serialVersionUID = 1L;
	private String msg;

	public BitmapLoadException(String info, String msg) {
		if (!(info == null || "".equals(info))) {
			Log.e(this.getClass().getName(), info);
		}		
		if (!(msg == null || "".equals(msg))) {
			Log.e(this.getClass().getName(), msg);
		}
		this.msg = msg;
	}

	@Override
	public String getMessage() {
		return msg;
	}

}
