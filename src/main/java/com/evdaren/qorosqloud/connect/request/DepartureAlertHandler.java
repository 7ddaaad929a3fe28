/*
 * Turns the raw reply of a departure alert query into an AlertsResponse and passes it to a
 * ResultCallback. DepartureAlertRequest creates this handler in setResultCallback. Only the first
 * reply string is parsed, using the request's context and data object name.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.AlertsResponse;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

class DepartureAlertHandler implements ResponseListener {

	private final ResultCallback callback;
	final DepartureAlertRequest request;

	DepartureAlertHandler(DepartureAlertRequest request, ResultCallback responseCallback) {
		this.request = request;
		this.callback = responseCallback;
	}

	@Override
	public void onResponse(String[] payload) {
		// A null or empty reply array, or an empty first string, gives the callback null.
		if (payload == null || payload.length == 0) {
			callback.onResponse(null);
			return;
		}
		if (TextUtils.isEmpty(payload[0])) {
			callback.onResponse(null);
			return;
		}
		try {
			// The raw reply is logged before parsing, so it appears in the log even when it is not
			// valid JSON.
			AppLog.logDebug(payload[0]);
			JSONObject JRoot = new JSONObject(payload[0]);
			AlertsResponse object = new AlertsResponse();
			object.parse(request.context, JRoot, request.getDataObjectName());
			try {
				// An exception thrown by the callback is caught here and does not leave
				// onResponse.
				callback.onResponse(object);
			} catch (Exception ex) {

			}

		} catch (JSONException e) {
			e.printStackTrace();
			callback.onResponse(null);
		}
	}
}
