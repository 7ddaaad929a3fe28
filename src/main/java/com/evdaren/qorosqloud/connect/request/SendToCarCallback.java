/*
 * Turns the raw reply to the send-to-car request into a SimpleResponse4 and passes it to the
 * caller's ResultCallback. Only data[0] is used. It is parsed as JSON and given to
 * SimpleResponse4.parse together with the owner's context and data object name. A null or empty
 * array, an empty first string or a JSONException each produce callback.onResponse(null).
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.SimpleResponse4;

import org.json.JSONException;
import org.json.JSONObject;

class SendToCarCallback implements ResponseListener {
	
	/**
	 * Package-visible so the owner's context and data object name can be read when the reply is
	 * parsed.
	 */
	final SendToCarRequest owner;
	private final ResultCallback callback;
	
	SendToCarCallback(SendToCarRequest owner, ResultCallback callback){
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(String[] data) {
        if (data != null && data.length != 0) {
            if (!TextUtils.isEmpty(data[0])) {
                try {
                    // A reply that is not valid JSON throws here and is reported to the callback
                    // as null by the outer catch.
                    JSONObject response = new JSONObject(data[0]);

                    SimpleResponse4 simpleResponse = new SimpleResponse4();
                    simpleResponse.parse(owner.context, response, owner.getDataObjectName());
                    try {
                        // Anything the callback throws is caught and ignored, so it does not
                        // escape onResponse or lead to a second call with null.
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
