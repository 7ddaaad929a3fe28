/*
 * Reads the outcome of a command call from a JSON reply. parse unwraps the object under objKey and
 * reads the numeric result code, and on a non-zero code it also reads the error text; getCode and
 * getErrorDescription return these. With AppLog.enabled set, every lookup is lenient; otherwise a
 * missing code throws JSONException to the caller.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandResponse implements ApiResponse {

	/**
	 * Starts at -1, so a lenient parse that finds no code still takes the error path (-1 != 0).
	 */
	private int code = -1;
	private String errorDescription;

	@Override
	public int getCode() {
		return code;
	}

	public void parse(Context context, JSONObject jsonObj, String objKey) throws JSONException {

		if (AppLog.enabled) {

			// If objKey is absent the exception is swallowed and jsonObj stays the outer object,
			// so fields are then read from the top level.
			try {
				jsonObj = jsonObj.getJSONObject(objKey);
			} catch (JSONException e) {
			}

			try {
				code = jsonObj.getInt(context.getString(R.string.JSO_ATT_CODE));
			} catch (JSONException e) {
			}

			if (code != 0) {

				try {
					errorDescription = jsonObj.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
				} catch (JSONException e) {
				}

			}

		} else {

			try {
				jsonObj = jsonObj.getJSONObject(objKey);
			} catch (JSONException e) {
			}

			code = jsonObj.getInt(context.getString(R.string.JSO_ATT_CODE));

			if (code != 0) {

				try {
					errorDescription = jsonObj.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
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
