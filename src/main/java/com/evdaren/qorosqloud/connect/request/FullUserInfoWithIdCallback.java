/*
 * Handles the id-carrying reply to a FullUserInfoRequest. onResult reads the JSON text from the
 * first element and an id from the second. It builds a UserResponse with that id, parses the JSON
 * into it with the request's context and data object name, and passes it to a ResponseCallback. A
 * missing array, an empty array, empty text or malformed JSON gives null.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.UserResponse;

import org.json.JSONException;
import org.json.JSONObject;

class FullUserInfoWithIdCallback implements ResultListener {
	
	final FullUserInfoRequest request;
	private final ResponseCallback callback;
	
	FullUserInfoWithIdCallback(FullUserInfoRequest request, ResponseCallback callback) {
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
				
				// The second element is parsed as a long, so the array must hold at least two
				// entries here: for example {json, "42"} gives a response built with 42.
				UserResponse userResponse = new UserResponse(Long.parseLong(results[1]));
				userResponse.parse(request.context, json, request.getDataObjectName());
				
				try{
					this.callback.onResponse(userResponse);
				}catch(Exception e){
					e.printStackTrace();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				this.callback.onResponse(null);
			}
		}
	}

}
