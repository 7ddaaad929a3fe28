/*
 * Holds one user message parsed from a JSON object: ids, category and type, sender, send, creation
 * and read times, title and content, a point of interest with name, address, coordinates and
 * phone, plus a payload and a comment. The JSON constructor delegates to parse; the no-argument
 * constructor leaves every field at its default. When AppLog.enabled is true each field is read in
 * its own try, so a missing one keeps its default; otherwise any missing field except the comment
 * throws JSONException out of the constructor. After parsing, only the read flag can change,
 * through setReaded.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;
import android.util.Log;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Message2{
	private int id;
	private int userId;
	private int category;
	private int messageType;
	private String senderName;
	private long sendTime;
	private String title;
	private String content;
	private String poiId;
	private String poiName,address;
	private double longitude,latitude;
	private String phone;
	private long createTime;
	/**
	 * Read state as given in the reply; setReaded updates it locally without touching readedTime.
	 */
	private boolean readed;
	private long readedTime;
	private int senderId;
	private String payload;
	private String comment;
	
	/**
	 * Parses nothing: ids stay 0, strings null, coordinates 0.0 and readed false.
	 */
	public Message2(){
		
	}
	
	/**
	 * If parse throws in its unguarded branch the exception leaves the constructor, so no partly
	 * filled instance reaches the caller.
	 */
	public Message2(Context context,JSONObject jsonObject) throws JSONException{
		parse(context,jsonObject);
	}
	private void parse(Context context,JSONObject jsonObject) throws JSONException{
		if(AppLog.enabled){
			try {
				id=jsonObject.getInt(context.getString(R.string.JSO_ATT_ID));
			} catch (JSONException e) {
			}try {
				userId=jsonObject.getInt(context.getString(R.string.JSO_ATT_USERID));
			} catch (JSONException e) {
			}try {
				category=jsonObject.getInt(context.getString(R.string.JSO_ATT_CATEGORY));
			} catch (JSONException e) {
			}try {
				messageType=jsonObject.getInt(context.getString(R.string.JSO_ATT_USER_MESSAGE_TYPE));
			} catch (JSONException e) {
			}try {
				senderName=jsonObject.getString(context.getString(R.string.JSO_ATT_SENDER_NAME));
			} catch (JSONException e) {
			}try {
				sendTime=jsonObject.getLong(context.getString(R.string.JSO_ATT_SEND_TIME));
			} catch (JSONException e) {
			}try {
				title=jsonObject.getString(context.getString(R.string.JSO_ATT_TITLE));
			} catch (JSONException e) {
			}try {
				content=jsonObject.getString(context.getString(R.string.JSO_ATT_MESSAGE_CONTENT));
			} catch (JSONException e) {
			}try {
				poiId=jsonObject.getString(context.getString(R.string.JSO_ATT_POIID));
			} catch (JSONException e) {
			}try {
				poiName=jsonObject.getString(context.getString(R.string.JSO_ATT_POI_NAME));
			} catch (JSONException e) {
			}try {
				address=jsonObject.getString(context.getString(R.string.JSO_ATT_ADRESS));
			} catch (JSONException e) {
			}try {
				// Coordinates arrive as integer values and pass through NetUtils.fromMicroDegrees
				// before being stored as doubles.
				longitude=NetUtils.fromMicroDegrees(jsonObject.getLong(context.getString(R.string.JSO_ATT_LONGITUDE)));
			} catch (JSONException e) {
			}try {
				latitude=NetUtils.fromMicroDegrees(jsonObject.getLong(context.getString(R.string.JSO_ATT_LATITUDE)));
			} catch (JSONException e) {
			}try {
				phone=jsonObject.getString(context.getString(R.string.JSO_ATT_PHONE));
			} catch (JSONException e) {
			}try {
				// Catches any Exception, not only JSONException, and logs it under the tag
				// "Message"; this is the one read in the class that logs its failure, and it does
				// so in both branches.
				comment=jsonObject.getString(context.getString(R.string.JSO_ATT_COMMENT));
			} catch (Exception e) {
				Log.e("Message","error:"+e.getLocalizedMessage());
			}try {
				payload=jsonObject.getString(context.getString(R.string.JSO_ATT_PAYLOAD));
			} catch (JSONException e) {
			}
			try {
				createTime=jsonObject.getLong(context.getString(R.string.JSO_ATT_CREATE_TIME));
			} catch (JSONException e) {
			}
			try {
				readed=jsonObject.getBoolean(context.getString(R.string.JSO_ATT_READED));
			} catch (JSONException e) {
			}
			try {
				readedTime=jsonObject.getLong(context.getString(R.string.JSO_ATT_READED_TIME));
			} catch (JSONException e) {
			}
			try {
				senderId=jsonObject.getInt(context.getString(R.string.JSO_ATT_SENDER_ID));
			} catch (JSONException e) {
			}
		}else{
			// Unguarded reads in the same order as above: the first missing or mistyped field
			// aborts parse and the exception reaches the caller.
			id=jsonObject.getInt(context.getString(R.string.JSO_ATT_ID));
			userId=jsonObject.getInt(context.getString(R.string.JSO_ATT_USERID));
			category=jsonObject.getInt(context.getString(R.string.JSO_ATT_CATEGORY));
			messageType=jsonObject.getInt(context.getString(R.string.JSO_ATT_USER_MESSAGE_TYPE));
			senderName=jsonObject.getString(context.getString(R.string.JSO_ATT_SENDER_NAME));
			sendTime=jsonObject.getLong(context.getString(R.string.JSO_ATT_SEND_TIME));
			title=jsonObject.getString(context.getString(R.string.JSO_ATT_TITLE));
			content=jsonObject.getString(context.getString(R.string.JSO_ATT_MESSAGE_CONTENT));
			poiId=jsonObject.getString(context.getString(R.string.JSO_ATT_POIID));
			poiName=jsonObject.getString(context.getString(R.string.JSO_ATT_POI_NAME));
			address=jsonObject.getString(context.getString(R.string.JSO_ATT_ADRESS));
			// Same conversion as the guarded branch: the integer coordinate values go through
			// NetUtils.fromMicroDegrees before being stored.
			longitude=NetUtils.fromMicroDegrees(jsonObject.getLong(context.getString(R.string.JSO_ATT_LONGITUDE)));
			latitude=NetUtils.fromMicroDegrees(jsonObject.getLong(context.getString(R.string.JSO_ATT_LATITUDE)));
			phone=jsonObject.getString(context.getString(R.string.JSO_ATT_PHONE));
			// The comment stays optional even in this branch, so a message without one still
			// parses.
			try {
				comment=jsonObject.getString(context.getString(R.string.JSO_ATT_COMMENT));
			} catch (Exception e) {
				Log.e("Message","error:"+e.getLocalizedMessage());
			}
			payload=jsonObject.getString(context.getString(R.string.JSO_ATT_PAYLOAD));
			createTime=jsonObject.getLong(context.getString(R.string.JSO_ATT_CREATE_TIME));
			readed=jsonObject.getBoolean(context.getString(R.string.JSO_ATT_READED));
			readedTime=jsonObject.getLong(context.getString(R.string.JSO_ATT_READED_TIME));
			senderId=jsonObject.getInt(context.getString(R.string.JSO_ATT_SENDER_ID));
		}
	}
	
	public int getId() {
		return id;
	}

	/**
	 * Changes only the local flag; readedTime keeps its parsed value.
	 */
	public void setReaded(boolean readed) {
		this.readed = readed;
	}

	public int getMessageType() {
		return messageType;
	}
	public String getSenderName() {
		return senderName;
	}
	public long getSendTime() {
		return sendTime;
	}
	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}

	public boolean isReaded() {
		return readed;
	}
}
