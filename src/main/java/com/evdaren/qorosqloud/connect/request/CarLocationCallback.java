/*
 * Adapts the raw string array from the request task to a ResultCallback: the first element is
 * parsed as JSON into a RouteResponse3, using the owning CarLocationRequest's context and data
 * object name. A null or empty array, an empty first element or unparseable JSON each produce a
 * null result.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.RouteResponse3;

import org.json.JSONException;
import org.json.JSONObject;

class CarLocationCallback implements ResponseListener {
	
	final CarLocationRequest owner;
	
	private final ResultCallback callback;

	CarLocationCallback(CarLocationRequest owner, ResultCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResponse(String[] jsonResult) {
		if (jsonResult != null && jsonResult.length != 0) {
			if(TextUtils.isEmpty(jsonResult[0])){
				callback.onResponse(null);
			} 
			else{
				try{
					JSONObject json = new JSONObject(jsonResult[0]);
					RouteResponse3 carLocationResul = new RouteResponse3();
					carLocationResul.parse(owner.context,json,owner.getDataObjectName());
					// Exceptions thrown by the callback are caught and dropped here, so the
					// callback receives at most one call per response even if it throws.
					try{
						callback.onResponse(carLocationResul);
					}
					catch(Exception e){
						
					}
				}catch(JSONException e1){
					e1.printStackTrace();
					callback.onResponse(null);
				}
			}
		}
		else{
			callback.onResponse(null);
		}
	}
}
