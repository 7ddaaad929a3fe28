/*
 * Parses the reply to a FullUserInfoRequest into a UserResponse for a ResultCallback. onResponse
 * reads the first string of the result array as JSON and calls UserResponse.parse with the
 * request's context and data object name. A missing array, an empty array, empty text or malformed
 * JSON makes the caller receive null.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.UserResponse;

import org.json.JSONException;
import org.json.JSONObject;

class FullUserInfoCallback implements ResponseListener {
	
	final FullUserInfoRequest request;
	private final ResultCallback callback;
	
	FullUserInfoCallback(FullUserInfoRequest request, ResultCallback callback) {
		this.request = request;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(String[] results) {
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
				
				UserResponse userResponse = new UserResponse();
				// This uses parse rather than parseFrom, and the constructor takes no id, unlike
				// FullUserInfoWithIdCallback.
				userResponse.parse(request.context, json, request.getDataObjectName());
				
				try{
					this.callback.onResponse(userResponse);
				}catch(Exception e){
				}
			} catch (JSONException e) {
				e.printStackTrace();
				this.callback.onResponse(null);
			}
		}
	}

}
