/*
 * Parses a message-list API reply: it unwraps the object under the action key, reads the result
 * code, and on success reads a total count and builds a list of Message2 from the messages array;
 * on failure it keeps only the error description. When AppLog.enabled is true the code and count
 * reads are guarded; otherwise a missing one throws out of parse.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageListResponse implements ApiResponse{
	private int resultCode = -1;
	private String errorDescription;
	private int totalCount;
	/**
	 * Null until a successful parse; after one it is a list of Message2, possibly empty.
	 */
	private ArrayList messages;

	@Override
	public int getCode() {
		return resultCode;
	}

	public void parse(Context context, JSONObject jsonObject,String action) throws JSONException{
		
		if(AppLog.enabled){
			try {
				jsonObject=jsonObject.getJSONObject(action);
			} catch (JSONException e2) {
			}
			try{
				resultCode=jsonObject.getInt(context.getString(R.string.JSO_ATT_CODE));
			}catch(JSONException e){
			}
			if (resultCode != 0) {
				try {
					errorDescription = jsonObject.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
				} catch (JSONException e) {
				}
				
			}else{
				try {
					totalCount=jsonObject.getInt(context.getString(R.string.JSO_ATT_TOTAL_COUNT));
				} catch (JSONException e) {
				}
				
				messages=new ArrayList();
				JSONArray ja=null;
				// A missing array or a Message2 that throws on a bad element is swallowed;
				// messages then holds the elements built before the failure.
				try {
					ja=jsonObject.getJSONArray(context.getString(R.string.JSO_ATT_MESSAGES));
					for(int i=0;i<ja.length();i++){
						messages.add(new Message2(context,ja.getJSONObject(i)));
					}
				} catch (JSONException e) {
				}
			}
		}else{
			try{
				jsonObject=jsonObject.getJSONObject(action);
			}catch(JSONException e2){
			}
			resultCode=jsonObject.getInt(context.getString(R.string.JSO_ATT_CODE));
			if (resultCode != 0) {
				try {
					errorDescription = jsonObject.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
				} catch (JSONException e) {
				}
				
			}else{
				totalCount=jsonObject.getInt(context.getString(R.string.JSO_ATT_TOTAL_COUNT));
				messages=new ArrayList();
				JSONArray ja=null;
				// Unlike the code and count, the message array stays guarded in this branch, so a
				// bad element ends the loop without failing the whole reply.
				try {
					ja=jsonObject.getJSONArray(context.getString(R.string.JSO_ATT_MESSAGES));
					for(int i=0;i<ja.length();i++){
						messages.add(new Message2(context,ja.getJSONObject(i)));
					}
				} catch (JSONException e) {
				}
			}
		}
	}

	@Override
	public String getErrorDescription() {
		return errorDescription;
	}

	public ArrayList getMessages() {
		return messages;
	}
}
