/*
 * Turns the raw reply for a MessageListRequest into a MessageListResponse and passes it to the
 * caller's ResultCallback, reporting null whenever there is nothing to parse.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.MessageListResponse;

import org.json.JSONException;
import org.json.JSONObject;

class MessageListResponseHandler implements ResponseListener {
	final MessageListRequest request;

	private final ResultCallback listener;

	MessageListResponseHandler(MessageListRequest request,
			ResultCallback listener) {
		this.request = request;
		this.listener = listener;
	}

	
	@Override
	public void onResponse(String[] results) {
		// A null or empty array, an empty first string and malformed JSON all reach the callback
		// as null; only results[0] is read.
		if (results == null || results.length == 0) {
			listener.onResponse(null);
		} else {
			if (TextUtils.isEmpty(results[0])) {
				listener.onResponse(null);
			} else {
				try {
					JSONObject jso = new JSONObject(results[0]);
					MessageListResponse response = new MessageListResponse();
					response.parse(request.context, jso,
							request.getDataObjectName());
					// A failure inside the callback is swallowed silently here, so it neither
					// leaves onResponse nor triggers the null callback below.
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
