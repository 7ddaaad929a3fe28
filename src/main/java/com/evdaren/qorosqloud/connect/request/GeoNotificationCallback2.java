/*
 * Turns the raw reply to the set-geo-notification request into a CodeResponse and hands it to the
 * caller's ResultCallback. Only the first string of the reply array is read. It is parsed as JSON
 * and then passed to CodeResponse.parse with the owner's context and data object name. A null or
 * empty array, an empty first string or a JSONException each end in callback.onResponse(null).
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.CodeResponse;

import org.json.JSONException;
import org.json.JSONObject;

class GeoNotificationCallback2 implements ResponseListener {
	
	/**
	 * Package-visible so the owner's context and data object name can be read when a reply is
	 * parsed.
	 */
	final GeoNotificationRequest2 owner;
	private final ResultCallback callback;
	
	GeoNotificationCallback2(GeoNotificationRequest2 owner, ResultCallback callback){
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(String[] data) {
        if (data != null && data.length != 0) {
            if (!TextUtils.isEmpty(data[0])) {
                try {
                    // A JSONException thrown here skips the parse and the callback, and goes
                    // straight to the outer catch, which reports null.
                    JSONObject response = new JSONObject(data[0]);
                    CodeResponse codeResponse = new CodeResponse();
                    codeResponse.parse(owner.context, response, owner.getDataObjectName());
                    try {
                        // The inner try stops anything the callback throws from leaving
                        // onResponse, so a failing callback is not reported a second time with
                        // null.
                        callback.onResponse(codeResponse);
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
