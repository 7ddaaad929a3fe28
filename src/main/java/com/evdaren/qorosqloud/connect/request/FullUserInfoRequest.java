/*
 * Describes the full-user-info request and supplies two reply handlers. setCallback makes a list
 * handler that delivers a plain UserResponse. setIdCallback makes an object handler whose result
 * array also carries an id. buildJson sends only the user id read at construction, and the request
 * has no send of its own, so whatever code dispatches it pulls the body and the handlers through
 * the ApiRequest methods.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class FullUserInfoRequest implements ApiRequest{
	Context context;

	private ResponseListener responseCallback;
	private ResultListener idResponseCallback;

	private int userId;
	
	public FullUserInfoRequest(Context context){
		this.context = context;
        // The user id is read once here; later changes in AppSettings do not reach this request.
        userId = AppSettings.getUserId(context);
		
	}

	/**
	 * The handler goes to getObjectHandler and expects a result array whose second element is a
	 * numeric id.
	 */
	public void setIdCallback(ResponseCallback resultCallback){
		this.idResponseCallback = new FullUserInfoWithIdCallback(this, resultCallback);
	}
	public void setCallback(ResultCallback resultCallback){
		this.responseCallback = new FullUserInfoCallback(this, resultCallback);
	}

	@Override
	public JSONObject buildJson() {
		JSONObject result = null;
		try {
			JSONObject json = new JSONObject();

			// There is no check on userId, so this returns the object unless the put throws.
			json.put(
					context.getString(R.string.JSO_ATT_USERID),
					userId);
			
			result = json;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	public String getDataObjectName() {
		return context
				.getString(R.string.DATA_OBJ_FULL_USER_INFO);
	}

	@Override
	public ResultListener getObjectHandler() {
		return idResponseCallback;
	}

	@Override
	public ResponseListener getListHandler() {
		return responseCallback;
	}


}
