/*
 * Handles the parsed-result path of MyDestinationsRequest. onResult turns the reply into a
 * PoiListResponse and hands it to the ResponseCallback set by setParsedListener.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.PoiListResponse;

import org.json.JSONException;
import org.json.JSONObject;

class MyDestinationsParsedHandler implements ResultListener {

	final MyDestinationsRequest request;

	private final ResponseCallback listener;

	MyDestinationsParsedHandler(MyDestinationsRequest request,
			ResponseCallback listener) {
		this.request = request;
		this.listener = listener;
	}

	@Override
	public void onResult(String[] results) {
		// Null or empty results, a blank first string or malformed JSON reach the callback as
		// null.
		if (results == null || results.length == 0) {
			listener.onResponse(null);
		} else {
			if (TextUtils.isEmpty(results[0])) {
				listener.onResponse(null);
			} else {
				try {
					JSONObject jso = new JSONObject(results[0]);
					// A second element holding a decimal long is needed for the constructor. A
					// missing or non-numeric one throws an exception this method does not catch.
					PoiListResponse response = new PoiListResponse(Long.parseLong(results[1]));
					response.parse(request.context, jso,
							request.getDataObjectName());
					// Callback exceptions are swallowed without printing, so they do not leave
					// onResult.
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
