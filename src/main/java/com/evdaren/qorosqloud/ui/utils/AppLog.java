/*
 * Static helpers that write debug text to the Android log under tags starting with "aa",
 * optionally mirroring it in a long toast via ToastUtils; formatted messages get the current
 * thread id as a prefix.
 */
package com.evdaren.qorosqloud.ui.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class AppLog {

	public static boolean enabled = true;
	private static boolean toastSuppressed = false;

	/**
	 * 通过指定的类获取调试标签
	 */
	public static String getTag (Class<?> clazz) {

		// For example, String.class yields "aa_String".
		return "aa_" + clazz.getSimpleName();
	}

	private static boolean isEnabled () {
		return enabled;
	}

	private static String formatMessage (String format, Object... args) {
		// handle array parameters "%s"
		for (int i = 0; i < args.length; i++) {
			// A String[] argument is swapped, inside the args array itself, for its bracketed
			// element text, so %s prints the elements rather than the array's identity.
			if (args[i] instanceof String[]) {
				args[i] = arrayToString((String[]) args[i]);
			}
		}
		String message = String.format(format, args);
		// For example "[1] hello", which tells interleaved threads apart.
		message = "[" + Thread.currentThread().getId() + "] " + message;
		return message;
	}
	
	private static boolean isToastSuppressed() {
		return toastSuppressed;
	}

	private static String arrayToString (String[] a) {
		// {"a", "b"} gives "[a, b]" and an empty array gives "[]"; a null array makes a.length
		// throw, which is caught, so "null" is returned.
		String result = "null";
		try {
			int iMax = a.length - 1;
			if (iMax == -1)
				return "[]";

			StringBuilder b = new StringBuilder();
			b.append('[');
			for (int i = 0;; i++) {
				b.append(a[i]);
				if (i == iMax)
					return b.append(']').toString();
				b.append(", ");
			}
		} catch (Exception e) {

		}
		return result;
	}

	public static void logWithToast (Context context, String tag, String msg) {
        
		if (!isEnabled()) {
			Log.d(tag, msg);

			if (!isToastSuppressed() && context != null) {
				ToastUtils.showToast(context, tag + "  " + msg, Toast.LENGTH_LONG);
			}

		}
	}

    public static void logDebug (String msg) {
        if (!isEnabled())
            Log.d("aa", formatMessage(msg));
    }

	public static void logTagged (String tag, String msg, Object... args) {
		if (isEnabled()) {	
		}
	}

	/**
	 * 记录调试格式化
	 */
	public static void logFormat (String format, Object... args) {
		if (!isEnabled())
			Log.d("aa", formatMessage(format, args));
	}
}
