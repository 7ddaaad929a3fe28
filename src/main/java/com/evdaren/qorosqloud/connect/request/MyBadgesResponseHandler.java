/*
 * Handles the raw-response path of MyBadgesRequest. onResponse parses the first reply string into
 * a PagedListResponse built without arguments and passes it to the ResultCallback given to
 * setListener.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.PagedListResponse;

import org.json.JSONException;
import org.json.JSONObject;

class MyBadgesResponseHandler implements ResponseListener {

	final MyBadgesRequest request;

	private final ResultCallback listener;

	MyBadgesResponseHandler(MyBadgesRequest request,
			ResultCallback listener) {
		this.request = request;
		this.listener = listener;
	}

	@Override
	public void onResponse(String[] results) {
		// Null or empty results, a blank first string or a JSONException all end in one null
		// callback; only results[0] is read.
		if (results == null || results.length == 0) {
			listener.onResponse(null);
		} else {
			if (TextUtils.isEmpty(results[0])) {
				listener.onResponse(null);
			} else {
				try {
					JSONObject jso = new JSONObject(results[0]);
					PagedListResponse response = new PagedListResponse();
					response.parse(request.context, jso,
							request.getDataObjectName());
					// Exceptions from the callback are printed and swallowed, so they do not leave
					// onResponse.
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
