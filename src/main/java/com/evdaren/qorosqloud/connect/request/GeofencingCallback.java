/*
 * Turns the raw reply to the set-geofencing request into a ResultResponse2 and hands it to the
 * caller's ResultCallback. Only data[0] is read. It is parsed as JSON and passed with the owner's
 * context and data object name to ResultResponse2.parse. A null or empty array, an empty first
 * string or a JSONException each end in callback.onResponse(null).
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.ResultResponse2;

import org.json.JSONException;
import org.json.JSONObject;

class GeofencingCallback implements ResponseListener {
	
	/**
	 * Package-visible so the owner's context and data object name can be read when the reply is
	 * parsed.
	 */
	final GeofencingRequest owner;
	private final ResultCallback callback;
	
	GeofencingCallback(GeofencingRequest owner, ResultCallback callback){
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(String[] data) {
        if (data != null && data.length != 0) {
            if (!TextUtils.isEmpty(data[0])) {
                try {
                    // A malformed reply string throws here and reaches the outer catch, and the
                    // callback then gets null.
                    JSONObject response = new JSONObject(data[0]);
                    ResultResponse2 simpleResponse = new ResultResponse2();
                    simpleResponse.parse(owner.context, response, owner.getDataObjectName());
                    try {
                        // Anything the callback throws is caught and dropped here, so it never
                        // escapes onResponse and does not lead to a second call with null.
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
