/*
 * Describes the geofencing-info request for the stored user and vehicle. setCallback builds a list
 * handler and setIdCallback an object handler, each of which parses the reply. buildJson puts the
 * user id and the vin into one object and returns null when the vin is empty. Whatever code
 * dispatches the request reads the body and the handlers through the ApiRequest methods.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;
import android.text.TextUtils;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GeofencingInfoRequest implements ApiRequest {
	Context context;

	private ResponseListener responseCallback;
	private ResultListener idResponseCallback;

	private int userId;
	private String vin;
	
	public GeofencingInfoRequest(Context context){
		this.context = context;
		// userId and vin are read once at construction, so later AppSettings changes do not reach
		// this request.
		userId = AppSettings.getUserId(context);
        vin = AppSettings.getVin(context);
	}

	/**
	 * The handler goes to getObjectHandler and reads an id from the second element of its result
	 * array.
	 */
	public void setIdCallback(ResponseCallback resultCallback){
		this.idResponseCallback = new GeofencingInfoCallback(this, resultCallback);
	}
	/**
	 * GeofencingInfoListCallback is the handler returned by getListHandler.
	 */
	public void setCallback(ResultCallback resultCallback){
		this.responseCallback = new GeofencingInfoListCallback(this, resultCallback);
	}

	@Override
	public JSONObject buildJson() {
		JSONObject result = null;
		try {
			JSONObject json = new JSONObject();

			json.put(
					context.getString(R.string.JSO_ATT_USERID),
					userId);
			// The user id is already put, but result stays null when the vin is null or "", so the
			// object is returned only with both fields.
			if(TextUtils.isEmpty(vin)){
				AppLog.logWithToast(context, "aa", "Vin == null");
			}else{
				json.put(
						context.getString(R.string.JSO_ATT_VIN),
						vin);
				result = json;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	public String getDataObjectName() {
		return context
				.getString(R.string.DATA_OBJ_GEOFENCING_INFO);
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
