/*
 * Parses a reply that carries only a result code and, when the code is non-zero, an error
 * description, after unwrapping the object under the action key if there is one. When
 * AppLog.enabled is true a missing code leaves resultCode at -1, which takes the error path;
 * otherwise it throws JSONException.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleResponse3 implements ApiResponse{
	/**
	 * -1 keeps a code that was never read from passing as success 0.
	 */
	private int resultCode=-1;
	private String errorDescription;
	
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
				
			}
		}
	}

	@Override
	public String getErrorDescription() {
		return errorDescription;
	}

}
