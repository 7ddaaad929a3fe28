/*
 * Parses a reply that reaches the service-order request through its result-listener path into an
 * OrdersResponse, and passes it to the caller's ResponseCallback. data[0] must be the JSON reply
 * and data[1] a decimal long, which is given to the OrdersResponse constructor. A null or empty
 * array, an empty first string or a JSONException each end in callback.onResponse(null). An
 * exception thrown by the callback is printed and not rethrown.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.OrdersResponse;

import org.json.JSONException;
import org.json.JSONObject;

class ServiceOrderCallback implements ResultListener {
	
	/**
	 * Package-visible so the owner's context and data object name can be read when the reply is
	 * parsed.
	 */
	final ServiceOrderRequest owner;
	private final ResponseCallback callback;
	
	ServiceOrderCallback(ServiceOrderRequest owner, ResponseCallback callback){
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void onResult(String[] data) {
        if (data != null && data.length != 0) {
            if (!TextUtils.isEmpty(data[0])) {
                try {
                    JSONObject customer = new JSONObject(data[0]);

                    // The array must hold at least two elements, and the second must parse as a
                    // long. For example, "1024" becomes 1024L. The one-argument OrdersResponse
                    // constructor is used only here.
                    OrdersResponse response = new OrdersResponse(Long.parseLong(data[1]));
                    response.parse(owner.context, customer, owner.getDataObjectName());
                    try {
                        // Errors from the callback are printed and swallowed, so they do not reach
                        // the JSONException handler or leave onResult.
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
