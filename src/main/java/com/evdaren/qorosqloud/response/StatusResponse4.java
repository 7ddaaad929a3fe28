/*
 * Parses a status reply into a status code and, for any non-zero code, an error description. The
 * code comes from the object under the url key if the reply has one, and otherwise from the reply
 * itself.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusResponse4 implements ApiResponse {
	/**
	 * Starts at -1 so that a reply with no readable code is never taken for success.
	 */
	private int code = -1;
	private String errorDescription;

	@Override
	public int getCode() {
		return code;
	}

	public void parse(Context context, JSONObject jsonObject, String url)
			throws JSONException {
		JSONObject jso = null;
		
		// The AppLog.enabled branch makes every key optional. The other branch requires the code
		// and throws JSONException when it is missing.
		if(AppLog.enabled){
			try {
				jso = jsonObject.getJSONObject(url);
			} catch (JSONException e) {
				jso = jsonObject;
			}

			try {
				code = jso.getInt(context.getString(R.string.JSO_ATT_CODE));
			} catch (JSONException e) {
			}
			// A description is sought only on failure; on code 0 it stays null.
			if (code != 0) {
				try {
					errorDescription = jso
							.getString(context
									.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
				} catch (JSONException e) {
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
				try {
					errorDescription = jso
							.getString(context
									.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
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
