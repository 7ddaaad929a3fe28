/*
 * Turns a LoginRequest reply into a UserInfo and passes it to a ResultCallback. onResponse reads
 * the first string of the result array as JSON and takes the member named by the request's data
 * object name. It parses only that member, and reports null when the array or the text is empty or
 * the JSON is malformed.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

class AccountResultCallback implements ResponseListener {
	
	final LoginRequest request;
	private final ResultCallback callback;
	
	AccountResultCallback(LoginRequest request, ResultCallback callback) {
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
				
				UserInfo accountInfo = new UserInfo();
				// This descends one level before parsing; a reply without that member makes
				// getJSONObject throw JSONException, so the caller gets null.
				JSONObject accountObject = json.getJSONObject(request.getDataObjectName());
				accountInfo.parseFrom(request.context, accountObject, request.getDataObjectName());

				try{
					this.callback.onResponse(accountInfo);
				}catch(Exception e){
					e.printStackTrace();
					this.callback.onResponse(null);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				this.callback.onResponse(null);
			}
		}
	}

}
