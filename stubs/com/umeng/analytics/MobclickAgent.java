/*
 * Stand-in for com.umeng.analytics.MobclickAgent of the Umeng analytics SDK, which is not served.
 * The analytics service is a server that can't be had here: each event the app reports is kept,
 * in order, and can be read back with getEvents().
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

	private static final List<String> EVENTS = new ArrayList<String>();

	public static void onEvent(Context context, String eventId) {
		synchronized (EVENTS) {
			EVENTS.add(eventId);
		}
	}

	public static List<String> getEvents() {
		synchronized (EVENTS) {
			return new ArrayList<String>(EVENTS);
		}
	}
}
