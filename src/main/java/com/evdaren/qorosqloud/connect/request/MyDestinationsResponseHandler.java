/*
 * Handles the raw-response path of MyDestinationsRequest. onResponse parses results[0] into a
 * PoiListResponse made with no argument and passes it to the ResultCallback given to setListener.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.PoiListResponse;

import org.json.JSONException;
import org.json.JSONObject;

class MyDestinationsResponseHandler implements ResponseListener {

	final MyDestinationsRequest request;

	private final ResultCallback listener;

	MyDestinationsResponseHandler(MyDestinationsRequest request,
			ResultCallback listener) {
		this.request = request;
		this.listener = listener;
	}

	@Override
	public void onResponse(String[] results) {
		// A null or empty array, a blank first string or malformed JSON leads to one null
		// callback; further elements are ignored.
		if (results == null || results.length == 0) {
			listener.onResponse(null);
		} else {
			if (TextUtils.isEmpty(results[0])) {
				listener.onResponse(null);
			} else {
				try {
					JSONObject jso = new JSONObject(results[0]);
					PoiListResponse response = new PoiListResponse();
					response.parse(request.context, jso,
							request.getDataObjectName());
					// Callback failures are swallowed without a trace, so they never reach the
					// caller of onResponse and never cause a second, null callback.
					try {
						listener.onResponse(response);
					} catch (Exception e) {
						// callback exception
					}
				} catch (JSONException e) {
					e.printStackTrace();
					listener.onResponse(null);
				}
			}
		}
	}

}
