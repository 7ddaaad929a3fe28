/*
 * Stand-in for cn.jpush.android.api.JPushInterface of the JPush SDK, which is not served. The push
 * service is a server that can't be had here: init, alias and stop only keep the app's state (the
 * alias callback is answered with success on the main thread), and pushes reach the app as the
 * broadcasts below, with the action values of the receiver in the app's manifest and the extras
 * the receiver reads, which a run can send itself.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	private static boolean initialized;
	private static boolean stopped;
	private static String alias;

	public static synchronized void init(Context context) {
		initialized = true;
		stopped = false;
	}

	public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
		synchronized (JPushInterface.class) {
			alias = newAlias;
		}
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(0, newAlias, null);
				}
			});
		}
	}

	public static synchronized void stopPush(Context context) {
		stopped = true;
	}

	public static synchronized boolean isPushStopped(Context context) {
		return stopped || !initialized;
	}

	public static synchronized String getAlias() {
		return alias;
	}
}
