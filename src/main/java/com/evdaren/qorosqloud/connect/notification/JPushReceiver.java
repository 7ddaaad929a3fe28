/*
 * Receives push broadcasts from the JPush library and turns a tapped notification into a screen.
 * When a custom message arrives, its extra payload is saved in the default shared preferences
 * under its message id. When the user opens a notification, the payload is read back by that id,
 * deleted, parsed as JSON and handed to NotificationDispatcher.
 */
package com.evdaren.qorosqloud.connect.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import cn.jpush.android.api.JPushInterface;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
	
	/**
	 * The stored entry is removed before parsing, so opening the same id again finds nothing; a
	 * missing entry yields the empty default, which JSONObject rejects with JSONException, so
	 * nothing is dispatched.
	 */
	private void openNotification(Context context, Bundle bundle){
		String messageId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
		String messageStr = PreferenceManager.getDefaultSharedPreferences(context).getString(messageId, "");
		PreferenceManager.getDefaultSharedPreferences(context).edit().remove(messageId).commit();
		JSONObject json;
		try {
			json = new JSONObject(messageStr);
			NotificationDispatcher.dispatch(context, json);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only the first EXTRA_EXTRA key is stored before the loop stops; a bundle without that key
	 * stores nothing, so a later open of that message dispatches nothing. commit writes
	 * synchronously, so the entry exists before onReceive returns.
	 */
	private void storeMessage(Context context,Bundle bundle){
		String messageId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
		Set<String> s = bundle.keySet();
		for (String k : s) {
			if (k.equals(JPushInterface.EXTRA_EXTRA)) {
				try {
					String messageStr = bundle.getString(k);
					PreferenceManager.getDefaultSharedPreferences(context).edit().putString(messageId, messageStr).commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) { //收到推送消息，保存推送内容
			storeMessage(context, bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) { //系统通知中心看见通知，用户看见通知，应用并未打开
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) { //用户点击通知后, 打开应用
			openNotification(context, bundle); //点击通知，应该打开相应的页面
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
				.getAction())) {
			boolean connected = intent.getBooleanExtra(
					JPushInterface.EXTRA_CONNECTION_CHANGE, false);
		}

	}
}
