/*
 * Builds and sends the request for the current status of the stored user's vehicle. The
 * constructor reads the user id and VIN from AppSettings once. setResultCallback and
 * setTimedCallback each wrap the caller's callback in a handler bound to this request. send then
 * builds the JSON body and runs an AuthorizedRequestTask with whichever handlers are set, and
 * getObjectHandler and getListHandler expose those same handlers.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;
import android.text.TextUtils;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.AuthorizedRequestTask;
import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class CarStatusRequest implements ApiRequest {

	Context context;
	private ResultListener modelCallback;
	private ResponseListener responseCallback;
	private int userId;
	private String vin;

	public CarStatusRequest(Context context) {
		this.context = context;
		userId = AppSettings.getUserId(context);
		vin = AppSettings.getVin(context);
	}

	/**
	 * Puts the body from buildJson as the single entry of a root object keyed by
	 * getDataObjectName. The result is null when buildJson returned null or the put failed.
	 */
	public String buildJsonString() {
		String call = null;
		JSONObject data = buildJson();
		if (data != null) {
			JSONObject root = new JSONObject();
			try {
				root.put(getDataObjectName(), data);
				call = root.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return call;
	}

	/**
	 * The timed handler is a ResultListener, so its reply comes through onResult rather than
	 * onResponse.
	 */
	public void setTimedCallback(ResponseCallback modelCallback) {
		this.modelCallback = new TimedCarStatusHandler(this, modelCallback);
	}

	public void setResultCallback(ResultCallback responseCallback) {
		this.responseCallback = new CarStatusHandler(this, responseCallback);
	}

	@Override
	public JSONObject buildJson() {
		JSONObject data = null;
		try {
			data = new JSONObject();
			data.put(context.getString(R.string.JSO_ATT_USERID), userId);
			// Without a VIN there is no body: data becomes null and a log and toast are shown, so
			// buildJsonString and send then carry null.
			if (TextUtils.isEmpty(vin)) {
				data = null;
				AppLog.logWithToast(context, "aa", "Vin == null");
			} else {
				data.put(context.getString(R.string.JSO_ATT_VIN), vin);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}

	@Override
	public String getDataObjectName() {
		return context.getString(R.string.DATA_OBJ_CURRENT_CARSTATUS);
	}

	public void send() {
		AuthorizedRequestTask task = new AuthorizedRequestTask();
		task.setResponseListener(responseCallback);
		task.setResultListener(modelCallback);
		// When a timed handler is set, the data object name goes to execute as a fourth argument.
		// Otherwise only the context, the address and the body are passed.
		if (modelCallback != null) {
			task.execute(context, "https://mobile.example/Car/CurrentCarStatus.ashx", buildJsonString(), getDataObjectName());
		} else {
			task.execute(context, "https://mobile.example/Car/CurrentCarStatus.ashx", buildJsonString());
		}
	}

	@Override
	public ResultListener getObjectHandler() {
		return modelCallback;
	}

	@Override
	public ResponseListener getListHandler() {
		return responseCallback;
	}
}
