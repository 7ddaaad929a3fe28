/*
 * Parses the reply to a point-of-interest call. After unwrapping the object under objKey, parse
 * reads the result code, then either the error text (non-zero code) or two identifiers on success;
 * pinId is exposed through getPinId. With AppLog.enabled each field is optional; otherwise the
 * code and both identifiers must be present or JSONException reaches the caller.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PoiResponse implements ApiResponse {

	/**
	 * -1 until parsed; a lenient parse with no code keeps -1 and reads the error text instead of
	 * the identifiers.
	 */
	private int code = -1;
	private String errorDescription;
	private String myPoiId;
	private String pinId;
	
	@Override
	public int getCode() {
		return code;
	}

	public void parse(Context context, JSONObject jsonObj, String objKey) throws JSONException {

		if (AppLog.enabled) {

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

			} else {

				// Each identifier has its own try, so a missing myPoiId still lets pinId be read.
				try {
					myPoiId = jsonObj.getString(context.getString(R.string.JSO_ATT_MY_POI_ID));
				} catch (JSONException e) {
				}
				
				try {
					pinId = jsonObj.getString(context.getString(R.string.JSO_ATT_PIN_ID));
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

			} else {

				// Strict mode: a missing myPoiId throws before pinId is read; if only pinId is
				// missing, myPoiId is already set when the exception leaves.
				myPoiId = jsonObj.getString(context.getString(R.string.JSO_ATT_MY_POI_ID));
				pinId = jsonObj.getString(context.getString(R.string.JSO_ATT_PIN_ID));

			}

		}
	}

	@Override
	public String getErrorDescription() {
		return errorDescription;
	}

	public String getPinId() {
		return pinId;
	}

}
