/*
 * Handles the id-carrying reply to a GeofencingInfoRequest. onResult reads the JSON text from the
 * first element of the result array and an id from the second. It builds a GeofenceResponse with
 * that id, parses the JSON into it with the request's context and data object name, and passes it
 * to a ResponseCallback. A missing array, an empty array, empty text or malformed JSON is reported
 * as null.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.GeofenceResponse;

import org.json.JSONException;
import org.json.JSONObject;

class GeofencingInfoCallback implements ResultListener {
	
	final GeofencingInfoRequest request;
	private final ResponseCallback callback;
	
	GeofencingInfoCallback(GeofencingInfoRequest request, ResponseCallback callback) {
		this.request = request;
		this.callback = callback;
	}
	
	@Override
	public void onResult(String[] results) {
		if(results == null || results.length == 0){
			this.callback.onResponse(null);
			return;
		}
		String result = results[0];
		//返回分解json报文
		if (TextUtils.isEmpty(result)) {
			this.callback.onResponse(null);
		} else {
			try {
				JSONObject json = new JSONObject(result);

				// results[1] is parsed as a long for the constructor, so this path needs a
				// two-element array, such as {json, "7"}.
				GeofenceResponse geofenceResponse = new GeofenceResponse(Long.parseLong(results[1]));
				geofenceResponse.parse(request.context, json, request.getDataObjectName());

				try{
					this.callback.onResponse(geofenceResponse);
				}catch(Exception e){
				}
			} catch (JSONException e) {
				e.printStackTrace();
				this.callback.onResponse(null);
			}
		}
	}

}
