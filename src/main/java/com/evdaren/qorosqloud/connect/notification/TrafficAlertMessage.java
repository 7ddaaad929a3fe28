/*
 * Holds a traffic alert push notification parsed from JSON with resource-string attribute names,
 * including a location and a planned date. NotificationDispatcher uses only its coordinates,
 * placing them as the third point of the route list for ActivityCheckRoute.
 */
package com.evdaren.qorosqloud.connect.notification;

import android.content.Context;

import com.evdaren.qorosqloud.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class TrafficAlertMessage {
	
	private String businessType;
	private String key;
	/**
	 * Unlike the other message classes, the user id is kept as a String and read with getString.
	 */
	private String userId;
	private String messageCn;
	private String messageEn;
	private String name;
	private long planDateMillis;
	private String vin;
	private double latitude;
	private double longitude;
	
	
	public TrafficAlertMessage() {
		super();
		
	}
	
	public TrafficAlertMessage(Context context, JSONObject json) throws JSONException {
		super();
		parse(context, json);
	}

	public double getLatitude() {
		return latitude;
	}

	public void parse(Context context, JSONObject json) throws JSONException {
		businessType = json.getString(context.getString(R.string.NOTI_JSO_ATT_BUSINESS_TYPE));
		key = json.getString(context.getString(R.string.NOTI_JSO_ATT_KEY));
		userId = json.getString(context.getString(R.string.NOTI_JSO_ATT_USER_ID));
		messageCn = json.getString(context.getString(R.string.NOTI_JSO_ATT_MESSAGECN));
		messageEn = json.getString(context.getString(R.string.NOTI_JSO_ATT_MESSAGEEN));
		vin = json.getString(context.getString(R.string.NOTI_JSO_ATT_VIN));
		name = json.getString(context.getString(R.string.NOTI_JSO_ATT_NAME));
		latitude = Double.parseDouble(json.getString(context.getString(R.string.NOTI_JSO_ATT_LATITUDE)));
		longitude = Double.parseDouble(json.getString(context.getString(R.string.NOTI_JSO_ATT_LOGITITUDE)));
		// SimpleDateFormat uses the device's default time zone, so the same text gives different
		// millisecond values on devices set to different zones.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// Replacing 'T' with a space lets a value in the yyyy-MM-ddTHH:mm:ss form match the
			// pattern, and parse reads from the start, ignoring trailing text such as fractional
			// seconds. On ParseException planDateMillis stays 0, but a missing attribute still
			// throws JSONException out of parse.
			String date = json.getString(context.getString(R.string.NOTI_JSO_ATT_PLAN_DATE)).replace('T', ' ');
			planDateMillis = sdf.parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	public double getLongitude() {
		return longitude;
	}

}
