/*
 * Parses the reply to a ForgetPasswordMailRequest into a MessageResponse for a ResultCallback.
 * onResponse reads the first string of the result array as JSON and parses the whole object with
 * the request's context and data object name. A missing array, an empty array, empty text or
 * malformed JSON each hand the caller null.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.MessageResponse;

import org.json.JSONException;
import org.json.JSONObject;

class ForgetPasswordMailCallback implements ResponseListener {
	
	final ForgetPasswordMailRequest request;
	private final ResultCallback callback;
	
	ForgetPasswordMailCallback(ForgetPasswordMailRequest request, ResultCallback callback) {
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
				
				MessageResponse response = new MessageResponse();
				// The request's package-private context lets the parser resolve resource-based
				// keys.
				response.parseFrom(request.context, json, request.getDataObjectName());
				
				try{
					this.callback.onResponse(response);
				}catch(Exception e){
				}
			} catch (JSONException e) {
				e.printStackTrace();
				this.callback.onResponse(null);
			}
		}
	}

}
