/*
 * Handles the parsed-result path of MyBadgesRequest. onResult parses the reply into a
 * PagedListResponse and passes it to the ResponseCallback set through setParsedListener.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.PagedListResponse;

import org.json.JSONException;
import org.json.JSONObject;

class MyBadgesParsedHandler implements ResultListener {

	final MyBadgesRequest request;

	private final ResponseCallback listener;

	MyBadgesParsedHandler(MyBadgesRequest request,
			ResponseCallback listener) {
		this.request = request;
		this.listener = listener;
	}

	@Override
	public void onResult(String[] results) {
		// A missing, empty or blank reply, or malformed JSON, reaches the callback as null.
		if (results == null || results.length == 0) {
			listener.onResponse(null);
		} else {
			if (TextUtils.isEmpty(results[0])) {
				listener.onResponse(null);
			} else {
				try {
					JSONObject jso = new JSONObject(results[0]);
					PagedListResponse response = new PagedListResponse(
							Long.parseLong(results[1]));
					response.parse(request.context, jso,
							request.getDataObjectName());
					// Callback errors are printed and swallowed, so they do not leave onResult.
					try {
						listener.onResponse(response);
					} catch (Exception e) {
						// callback exception
						e.printStackTrace();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					listener.onResponse(null);
				}
			}
		}
	}

}
