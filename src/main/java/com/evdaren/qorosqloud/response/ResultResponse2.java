/*
 * Reads a result reply into a status code, where 0 means success, and an error description for any
 * other code. The values become visible through the getters once parse has run.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultResponse2 implements ApiResponse {
	/**
	 * -1 until a code is parsed, so a reply without one is treated as failed.
	 */
	private int code = -1;
	private String errorDescription;

	@Override
	public int getCode() {
		return code;
	}

	public void parse(Context context, JSONObject jsonObject, String url) throws JSONException {
		JSONObject jso = null;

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
			
			// Any code other than 0, including the -1 left when the lenient branch finds no code,
			// leads to the description lookup.
			if (code != 0) {
				try{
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
			
			// In this branch a missing code is not caught and propagates to the caller of parse.
			code = jso.getInt(context.getString(R.string.JSO_ATT_CODE));
			if (code != 0) {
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
