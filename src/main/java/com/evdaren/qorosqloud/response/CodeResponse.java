/*
 * Parses a reply into a status code, where 0 means success, and an error description for any other
 * code. The values that parse fills are then exposed by the two getters.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeResponse implements ApiResponse {
	/**
	 * Stays -1 when no code was parsed, so a later check for 0 reports failure.
	 */
	private int code = -1;
	private String errorDescription;
	
	@Override
	public int getCode() {
		return code;
	}

	public void parse(Context context, JSONObject jsonObject, String url) throws JSONException {
		JSONObject jso = null;
		
		// The lenient branch catches a missing or non-numeric code and keeps -1. The strict branch
		// below throws from parse instead.
		if(AppLog.enabled){
			try {
				jso = jsonObject.getJSONObject(url);
			} catch (JSONException e) {
				jso = jsonObject;
			}
			
			try{
				code = jso.getInt(context.getString(R.string.JSO_ATT_CODE));
			}catch(JSONException e){
			}
			
			if(code != 0){
				try{
					// The description is optional in both branches, so a failure reply without one
					// leaves getErrorDescription returning null.
					errorDescription = jso.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
				}catch(JSONException e){
				}
			}
		}else{
			try {
				jso = jsonObject.getJSONObject(url);
			} catch (JSONException e) {
				jso = jsonObject;
			}
			
			code = jso.getInt(context.getString(R.string.JSO_ATT_CODE));
			if(code != 0){
				try{
					errorDescription = jso.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
				}catch(JSONException e){
				}
			}
		}
	}

	@Override
	public String getErrorDescription() {
		return errorDescription;
	}
}
