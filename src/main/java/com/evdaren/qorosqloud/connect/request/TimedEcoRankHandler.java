/*
 * Turns an eco rank reply that comes through ResultListener into a RankResponse and passes it to a
 * ResponseCallback. EcoRankRequest creates this handler in setTimedCallback. The first reply
 * string is parsed as JSON via parseResponse, and the second string is read as a long for the
 * RankResponse constructor.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.RankResponse;

import org.json.JSONException;
import org.json.JSONObject;

class TimedEcoRankHandler implements ResultListener {

	final EcoRankRequest request;
	private final ResponseCallback callback;

	TimedEcoRankHandler(EcoRankRequest request, ResponseCallback responseCallback) {
		this.request = request;
		this.callback = responseCallback;
	}

	@Override
	public void onResult(String[] payload) {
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
			JSONObject JRoot = new JSONObject(payload[0]);
			// The second reply string must hold a decimal long. For example, "42" becomes 42L in
			// the constructor.
			RankResponse object = new RankResponse(Long.parseLong(payload[1]));
			object.parseResponse(request.context, JRoot, request.getDataObjectName());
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
