/*
 * Launch activity that starts the push SDK and registers a high-priority receiver for the in-app
 * message broadcast. It then starts ActivityMain and finishes at once. The receiver formats the
 * message and its optional extras into text and passes it to showMessage. The receiver stays
 * registered until onDestroy removes it.
 */
package com.evdaren.qorosqloud.ui.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;

public class ActivityJPush extends InstrumentedActivity {
	public class MessageReceiver 
	extends BroadcastReceiver {

		/**
		 * Back-reference used to forward the formatted text to the activity.
		 */
		final ActivityJPush activity;

		public MessageReceiver(ActivityJPush baseActivity) {			
			activity = baseActivity;
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Example: message hi with extras {} gives the lines message : hi and extras : {}.
			// Empty or null extras add no second line.
			if ("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
				String messge = intent.getStringExtra("message");
				String extras = intent.getStringExtra("extras");
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + messge + "\n");
				if (!TextUtils.isEmpty(extras)) {
					showMsg.append("extras : " + extras + "\n");
				}
				
				activity.showMessage(showMsg.toString());
			}
		}
	}
	
	final void showMessage(String msg) {
		
	}
	
	private MessageReceiver messageReceiver;
	
	public void registerMessageReceiver() {
		messageReceiver = new MessageReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);		
		filter.addAction("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
		registerReceiver(messageReceiver, filter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JPushInterface.init(getApplicationContext());
		registerMessageReceiver();
		
		Intent mainIntent = new Intent(this, ActivityMain.class);
		startActivity(mainIntent);
		finish();
	}
	
    @Override 
    protected void onDestroy() {
    	// Removes the receiver registered in onCreate; this relies on registerMessageReceiver
    	// having run first.
    	unregisterReceiver(messageReceiver);
    	super.onDestroy();
    }
	
}
