/*
 * Parses a reply that reaches the service-order request through its list-handler path into an
 * OrdersResponse built with no extra value, and passes it to the caller's ResultCallback. Only
 * data[0] is read, and it is parsed as JSON before OrdersResponse.parse runs with the owner's
 * context and data object name. A null or empty array, an empty first string or a JSONException
 * each end in callback.onResponse(null).
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.OrdersResponse;

import org.json.JSONException;
import org.json.JSONObject;

class ServiceOrderListener implements ResponseListener {
	
	/**
	 * Package-visible so the owner's context and data object name can be read when the reply is
	 * parsed.
	 */
	final ServiceOrderRequest owner;
	private final ResultCallback callback;
	
	ServiceOrderListener(ServiceOrderRequest owner, ResultCallback callback){
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(String[] data) {
        if (data != null && data.length != 0) {
            if (!TextUtils.isEmpty(data[0])) {
                try {
                    JSONObject dataObject = new JSONObject(data[0]);

                    // Unlike ServiceOrderCallback, this path reads no second array element and
                    // uses the no-argument constructor.
                    OrdersResponse response = new OrdersResponse();
                    response.parse(owner.context, dataObject, owner.getDataObjectName());
                    try {
                        // The callback's own exceptions are printed and not rethrown, so the
                        // callback is not called a second time with null.
                        callback.onResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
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
