/*
 * Holds a geofence push notification, filled from a JSON object whose attribute names come from
 * string resources rather than literals, so parsing needs a Context. NotificationDispatcher builds
 * one when the business type matches the geofencing value, then opens the message box.
 */
package com.evdaren.qorosqloud.connect.notification;

import android.content.Context;

import com.evdaren.qorosqloud.R;

import org.json.JSONException;
import org.json.JSONObject;

public class GeofencingMessage {
	
	private String businessType;
	private String key;
	private int userId;
	private String messageCn;
	private String messageEn;
	private double centerLongitude;
	private double centerLatitude;
	private double carLongitude;
	private double carLatitude;
	private String vin;
	
	
	public GeofencingMessage() {
		super();
		
	}
	
	/**
	 * Parsing runs inside the constructor, so a missing or malformed attribute makes construction
	 * fail with JSONException instead of returning a half-filled object.
	 */
	public GeofencingMessage(Context context, JSONObject json) throws JSONException {
		super();
		parse(context, json);
	}

	public void parse(Context context, JSONObject json) throws JSONException {
		businessType = json.getString(context.getString(R.string.NOTI_JSO_ATT_BUSINESS_TYPE));
		key = json.getString(context.getString(R.string.NOTI_JSO_ATT_KEY));
		userId = json.getInt(context.getString(R.string.NOTI_JSO_ATT_USER_ID));
		messageCn = json.getString(context.getString(R.string.NOTI_JSO_ATT_MESSAGECN));
		messageEn = json.getString(context.getString(R.string.NOTI_JSO_ATT_MESSAGEEN));
		// Coordinates arrive as JSON strings and go through Double.parseDouble, so non-numeric
		// text throws NumberFormatException, which is not declared here and travels up through
		// dispatch to JPushReceiver's handler.
		centerLongitude = Double.parseDouble(json.getString(context.getString(R.string.NOTI_JSO_ATT_CENTER_LOGITITUDE)));
		centerLatitude = Double.parseDouble(json.getString(context.getString(R.string.NOTI_JSO_ATT_CENTER_LATITUDE)));
		carLongitude = Double.parseDouble(json.getString(context.getString(R.string.NOTI_JSO_ATT_CAR_LOGITITUDE)));
		carLatitude = Double.parseDouble(json.getString(context.getString(R.string.NOTI_JSO_ATT_CAR_LATITUDE)));
		vin = json.getString(context.getString(R.string.NOTI_JSO_ATT_VIN));
	}

}
