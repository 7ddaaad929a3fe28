/*
 * Turns the raw reply to the set-message-read request into a StatusResponse4 and passes it to the
 * caller's ResultCallback. Only data[0] is used. It is parsed as JSON and handed to
 * StatusResponse4.parse with the owner's context and data object name. A null or empty array, an
 * empty first string or a JSONException each lead to callback.onResponse(null).
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.StatusResponse4;

import org.json.JSONException;
import org.json.JSONObject;

class MessageReadCallback implements ResponseListener {
	
	/**
	 * Package-visible so the owner's context and data object name can be read when the reply is
	 * parsed.
	 */
	final MessageReadRequest owner;
	private final ResultCallback callback;
	
	MessageReadCallback(MessageReadRequest owner, ResultCallback callback){
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(String[] data) {
        if (data != null && data.length != 0) {
            if (!TextUtils.isEmpty(data[0])) {
                try {
                    // Malformed JSON throws here and ends in the outer catch, which reports null
                    // to the callback.
                    JSONObject response = new JSONObject(data[0]);

                    StatusResponse4 simpleResponse = new StatusResponse4();
                    simpleResponse.parse(owner.context, response, owner.getDataObjectName());
                    try {
                        // Exceptions from the callback are caught and discarded, so they do not
                        // leave onResponse and the callback is not called again with null.
                        callback.onResponse(simpleResponse);
                    } catch (Exception e) {
                        // errors thrown by the callback are ignored
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onResponse(null);
                }
            } else {
                callback.onResponse(null);
            }
        } else {
            callback.onResponse(null);
        }
	}
	
}
