/*
 * Parses a reply-style response into its status code and, when that code is not 0, its error
 * description. Both fields keep their defaults until parse is called.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyResponse implements ApiResponse {
	/**
	 * A value of -1 shows that no code has been read, and it fails the check for 0 like any other
	 * error code.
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
		if (AppLog.enabled) {
			try {
				// Reads the object under the url key when there is one; if that key is absent or
				// is not an object, the top-level object is used.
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
			// Outside AppLog.enabled this read is required, so a reply without a numeric code
			// aborts parse with JSONException.
			code = jso.getInt(context.getString(R.string.JSO_ATT_CODE));
			if (code != 0) {
				// The description stays optional, so a failure reply without one leaves it null.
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
