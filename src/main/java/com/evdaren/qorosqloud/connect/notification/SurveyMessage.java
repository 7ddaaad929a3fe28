/*
 * Holds a survey push notification parsed from JSON with resource-string attribute names. Its
 * survey attribute, read through getSurvey, is what NotificationDispatcher passes to
 * ActivitySurveyScreen as the su_url extra.
 */
package com.evdaren.qorosqloud.connect.notification;

import android.content.Context;

import com.evdaren.qorosqloud.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyMessage {
	
	private String businessType;
	private String key;
	private int userId;
	private String messageCn;
	private String messageEn;
	private String vin;
	private String survey;
	
	public SurveyMessage() {
		super();
		
	}
	
	public SurveyMessage(Context context, JSONObject json) throws JSONException {
		super();
		parse(context, json);
	}

	public String getSurvey() {
		return survey;
	}

	/**
	 * All seven attributes are required; the first missing one throws JSONException, the
	 * constructor fails, and dispatch never opens the survey screen.
	 */
	public void parse(Context context, JSONObject json) throws JSONException {
		businessType = json.getString(context.getString(R.string.NOTI_JSO_ATT_BUSINESS_TYPE));
		key = json.getString(context.getString(R.string.NOTI_JSO_ATT_KEY));
		userId = json.getInt(context.getString(R.string.NOTI_JSO_ATT_USER_ID));
		messageCn = json.getString(context.getString(R.string.NOTI_JSO_ATT_MESSAGECN));
		messageEn = json.getString(context.getString(R.string.NOTI_JSO_ATT_MESSAGEEN));
		vin = json.getString(context.getString(R.string.NOTI_JSO_ATT_VIN));
		survey = json.getString(context.getString(R.string.NOTI_JSO_ATT_SURVEY));
	}

}
