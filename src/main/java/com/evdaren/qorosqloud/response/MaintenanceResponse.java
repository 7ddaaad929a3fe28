/*
 * Parses the reply to a maintenance request: code 0 yields a maintenance id, and any other code
 * yields an error description. The object read is the one stored under the url key when present,
 * and otherwise the whole reply.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MaintenanceResponse implements ApiResponse {
	/**
	 * -1 means no code was read, which takes the error path, not the id path.
	 */
	private int code = -1;
	private String errorDescription;
	private String maintenanceId;

	@Override
	public int getCode() {
		return code;
	}

	public void parse(Context context, JSONObject jsonObject, String url)
			throws JSONException {
		JSONObject jso = null;
		// Under AppLog.enabled the code, the description and the id are all optional, so a bare
		// reply ends with code -1 and both strings null.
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

			if (code != 0) {
				try{
					errorDescription = jso
							.getString(context
									.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
				}catch(JSONException e){
				} 
			} else {
				try{
					maintenanceId = jso.getString(context
							.getString(R.string.JSO_ATT_MAINTENANCE_ID));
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

			if (code != 0) {
				try{
					errorDescription = jso
							.getString(context
									.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
				}catch(JSONException e){
				} 
			} else {
				// Only this branch requires the id: a code-0 reply without it throws JSONException
				// after code is already 0.
				maintenanceId = jso.getString(context
						.getString(R.string.JSO_ATT_MAINTENANCE_ID));
			}
		}
	}

	@Override
	public String getErrorDescription() {
		return errorDescription;
	}

}
