package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.CommandResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the first payload string into a CommandResponse for the callback. A missing, empty or malformed reply reaches the callback as null.
 */
class ChangePasswordHandler implements ResponseListener {

	private final ResultCallback callback;
	final ChangePasswordRequest request;

	ChangePasswordHandler(ChangePasswordRequest request, ResultCallback responseCallback) {
		this.request = request;
		this.callback = responseCallback;
	}

	@Override
	public void onResponse(String[] payload) {
		if (payload == null || payload.length == 0) {
			callback.onResponse(null);
			return;
		}
		if (TextUtils.isEmpty(payload[0])) {
			callback.onResponse(null);
			return;
		}
		try {
			JSONObject JRoot = new JSONObject(payload[0]);
			CommandResponse object = new CommandResponse();
			object.parse(request.context, JRoot, request.getDataObjectName());
			// Anything the callback throws stops here and does not propagate out of onResponse.
			try {
				callback.onResponse(object);
			} catch (Exception ex) {

			}

		} catch (JSONException e) {
			e.printStackTrace();
			callback.onResponse(null);
		}
	}
}
