/*
 * Reads a server reply into a status code and, for any code other than 0, an error description.
 * Callers run parse first and then read both values through the getters. The fields read come from
 * the object stored under the request url when the reply has one, and otherwise from the reply
 * itself.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionResponse2 implements ApiResponse {
	/**
	 * Starts at -1 so that a reply read without a usable code still counts as a failure, because
	 * only 0 skips the error path.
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

		// With AppLog.enabled every lookup is caught, so a missing code leaves -1. In the other
		// branch the same missing code throws JSONException out of parse.
		if(AppLog.enabled){
			try {
				// For a reply shaped like {url: {code: 0}} the inner object is read. For a plain
				// {code: 0}, getJSONObject throws and the whole reply is used.
				jso = jsonObject.getJSONObject(url);
			} catch (JSONException e) {
				jso = jsonObject;
			}

			try {
				code = jso.getInt(context.getString(R.string.JSO_ATT_CODE));
			} catch (JSONException e) {
			}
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
