/*
 * Turns a server reply into a status code and, when that code is not 0, an error description.
 * Until parse runs, the getters return -1 and null.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class OperationResponse implements ApiResponse {
	/**
	 * -1 keeps an unparsed or code-less reply apart from success, which is 0.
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
		// With AppLog.enabled a missing or non-numeric code is swallowed and stays -1. In the else
		// branch the same case throws JSONException from parse.
		if (AppLog.enabled) {
			try {
				// Prefers an object stored under the url key; if that key is absent or is not an
				// object, the top-level object is read.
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
		} else {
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
