/*
 * Adapts the raw response strings to a ResultCallback by parsing the first element into an
 * OperationResponse2, using the owning DefaultDealerRequest's context and data object name. A null
 * or empty array, an empty first element and unparseable JSON each yield a null result.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.OperationResponse2;

import org.json.JSONException;
import org.json.JSONObject;

class DefaultDealerCallback implements ResponseListener {
	final DefaultDealerRequest owner;

	private final ResultCallback callback;

	DefaultDealerCallback(DefaultDealerRequest owner, ResultCallback callback) {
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
					OperationResponse2 changeManagerResul = new OperationResponse2();
					changeManagerResul.parse(owner.context,json,owner.getDataObjectName());
					// Any exception from the callback is caught and dropped here, so the
					// JSONException handler below never calls the callback a second time with
					// null.
					try{
						callback.onResponse(changeManagerResul);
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
