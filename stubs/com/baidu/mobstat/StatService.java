/*
 * Stand-in for com.baidu.mobstat.StatService of the Baidu analytics SDK, which is not served. The
 * analytics service is a server that can't be had here: each event the app reports is kept, in
 * order, as its id and label, and can be read back with getEvents().
 */
package com.baidu.mobstat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class StatService {

	private static final List<String[]> EVENTS = new ArrayList<String[]>();

	public static void onEvent(Context context, String eventId, String label) {
		synchronized (EVENTS) {
			EVENTS.add(new String[] { eventId, label });
		}
	}

	/** Each entry is { event id, label }. */
	public static List<String[]> getEvents() {
		synchronized (EVENTS) {
			return new ArrayList<String[]>(EVENTS);
		}
	}
}
