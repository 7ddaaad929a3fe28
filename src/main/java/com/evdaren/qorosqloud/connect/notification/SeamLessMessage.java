/*
 * Holds a push notification carrying a named target location, parsed from JSON with
 * resource-string attribute names. NotificationDispatcher reads only its latitude and longitude
 * getters, turning them into the target point it caches for WalkNavigation.
 */
package com.evdaren.qorosqloud.connect.notification;

import android.content.Context;

import com.evdaren.qorosqloud.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SeamLessMessage {
	
	private String businessType;
	private String key;
	private int userId;
	private String messageCn;
	private String messageEn;
	private String name;
	private double latitude;
	private double longitude;
	
	
	public SeamLessMessage() {
		super();
		
	}
	
	/**
	 * The constructor parses at once, so a bad payload fails construction rather than producing an
	 * object with zero coordinates.
	 */
	public SeamLessMessage(Context context, JSONObject json) throws JSONException {
		super();
		parse(context, json);
	}

	public double getLatitude() {
		return latitude;
	}

	public void parse(Context context, JSONObject json) throws JSONException {
		businessType = json.getString(context.getString(R.string.NOTI_JSO_ATT_BUSINESS_TYPE));
		key = json.getString(context.getString(R.string.NOTI_JSO_ATT_KEY));
		userId = json.getInt(context.getString(R.string.NOTI_JSO_ATT_USER_ID));
		messageCn = json.getString(context.getString(R.string.NOTI_JSO_ATT_MESSAGECN));
		messageEn = json.getString(context.getString(R.string.NOTI_JSO_ATT_MESSAGEEN));
		name = json.getString(context.getString(R.string.NOTI_JSO_ATT_NAME));
		// Latitude and longitude arrive as strings; parseDouble accepts text such as "31.2" but
		// throws NumberFormatException on anything non-numeric, including an empty string.
		latitude = Double.parseDouble(json.getString(context.getString(R.string.NOTI_JSO_ATT_LATITUDE)));
		longitude = Double.parseDouble(json.getString(context.getString(R.string.NOTI_JSO_ATT_LOGITITUDE)));
	}

	public double getLongitude() {
		return longitude;
	}

}
