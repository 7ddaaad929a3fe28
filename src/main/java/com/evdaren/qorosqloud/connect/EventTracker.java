/*
 * Sends each named event to the Umeng and Baidu analytics SDKs, using the name as both id and
 * label.
 */
package com.evdaren.qorosqloud.connect;

import android.content.Context;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

public class EventTracker {
	public static void trackEvent(Context ctx,String eventName){
		MobclickAgent.onEvent(ctx, eventName);
		StatService.onEvent(ctx, eventName, eventName);
	}
}
