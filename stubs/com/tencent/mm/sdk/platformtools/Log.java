/*
 * Stand-in for com.tencent.mm.sdk.platformtools.Log of the old WeChat SDK, which is not served:
 * the SDK's log, handed on to Android's.
 */
package com.tencent.mm.sdk.platformtools;

public class Log {

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
