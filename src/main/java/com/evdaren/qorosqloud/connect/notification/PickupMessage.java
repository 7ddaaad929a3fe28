/*
 * Holds a pickup push notification parsed from JSON with resource-string attribute names: the
 * shared header fields plus a pickup id and a status. NotificationDispatcher builds it for the
 * pickup business type before opening the main screen with the pickup flag.
 */
package com.evdaren.qorosqloud.connect.notification;

import android.content.Context;

import com.evdaren.qorosqloud.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PickupMessage {
	
	private String businessType;
	private String key;
	private int userId;
	private String messageCn;
	private String messageEn;
	private String pickupId;
	private String status;
	
	public PickupMessage() {
		super();
		
	}
	
	public PickupMessage(Context context, JSONObject json) throws JSONException {
		super();
		parse(context, json);
	}

	/**
	 * Each getString throws JSONException when its attribute is missing, and getInt throws when
	 * the user id can't be read as an int; fields assigned before the failing one keep their
	 * values.
	 */
	public void parse(Context context, JSONObject json) throws JSONException {
		businessType = json.getString(context.getString(R.string.NOTI_JSO_ATT_BUSINESS_TYPE));
		key = json.getString(context.getString(R.string.NOTI_JSO_ATT_KEY));
		userId = json.getInt(context.getString(R.string.NOTI_JSO_ATT_USER_ID));
		messageCn = json.getString(context.getString(R.string.NOTI_JSO_ATT_MESSAGECN));
		messageEn = json.getString(context.getString(R.string.NOTI_JSO_ATT_MESSAGEEN));
		pickupId = json.getString(context.getString(R.string.NOTI_JSO_ATT_PICKUP_ID));
		status = json.getString(context.getString(R.string.NOTI_JSO_ATT_STATUS));
	}

}
