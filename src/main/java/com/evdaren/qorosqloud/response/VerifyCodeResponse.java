/*
 * Parses the reply to a verification-code request. After unwrapping objKey, parse reads the result
 * code, then the error text on a non-zero code or the verifyCode string on success. With
 * AppLog.enabled a missing field is skipped; otherwise a missing result code, or a missing
 * verifyCode on success, throws JSONException to the caller.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCodeResponse implements ApiResponse {

	/**
	 * Starts at -1, so a lenient parse with no code reads the error text and never sets
	 * verifyCode.
	 */
	private int code = -1;
	private String errorDescription;
	private String verifyCode;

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

				// Lenient mode: a missing code string leaves verifyCode null while the result
				// still reports success (code 0).
				try {
					verifyCode = jsonObj.getString(context.getString(R.string.JSO_ATT_VERIFY_CODE));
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

				// Strict mode: success without this field throws, even though code is already 0.
				verifyCode = jsonObj.getString(context.getString(R.string.JSO_ATT_VERIFY_CODE));

			}

		}
	}

	@Override
	public String getErrorDescription() {
		return errorDescription;
	}

}
