/*
 * Builds and sends a car location update. The constructor reads the user id and VIN from
 * AppSettings, and callers set longitude, latitude and a ResultCallback before send. send wraps
 * buildJson's fields under the car-location data object name and posts them through
 * AuthorizedRequestTask, whose response reaches the CarLocationCallback made by setCallback.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;
import android.text.TextUtils;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.AuthorizedRequestTask;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class CarLocationRequest implements ApiRequest {

	/**
	 * Package-visible so CarLocationCallback can parse the response with the same context.
	 */
	Context context;
	private ResponseListener listener;
	
	private int userId;
	private String vin;
	/**
	 * -360 lies outside any valid longitude or latitude, so it marks a coordinate that was never
	 * set; buildJson refuses to build while either one still holds it.
	 */
	private double longitude = -360;
	private double latitude = -360;

	public CarLocationRequest(Context context) {
		super();
		this.context = context;
		// Read only once, here, so later changes in AppSettings are not seen by this instance.
		this.userId = AppSettings.getUserId(context);
		this.vin = AppSettings.getVin(context);
	}

	/**
	 * Produces an object of the form {"<data object name>": {...fields}}; returns null when
	 * buildJson returns null or wrapping fails.
	 */
	public String toJsonString() {
		String result = null;
		JSONObject json = buildJson();
		if (json != null) {
			JSONObject jso = new JSONObject();
			try {
				jso.put(getDataObjectName(), json);
				result = jso.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Must be called before send, because send hands the current listener to the task; calling it
	 * again replaces the earlier callback.
	 */
	public void setCallback(ResultCallback callback) {
		this.listener = new CarLocationCallback(this, callback);
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	@Override
	public JSONObject buildJson() {
		JSONObject json = null;
		try {
			JSONObject jso = new JSONObject();
			jso.put(context.getString(R.string.JSO_ATT_USERID), this.userId);
			// The required values are checked in the order VIN, longitude, latitude; the first
			// missing one shows a toast and returns null, so toJsonString also yields null.
			if (TextUtils.isEmpty(vin)) {
				AppLog.logWithToast(context, "aa", "Vin == null");
				return null;
			}
			jso.put(context.getString(R.string.JSO_ATT_VIN), this.vin);
			if (longitude == -360) {
				AppLog.logWithToast(context, "aa", "Lng == -360");
				return null;
			}
			// Coordinates are sent after conversion by NetUtils.toMicroDegrees, not as raw
			// degrees.
			jso.put(context.getString(R.string.JSO_ATT_LNG),NetUtils.toMicroDegrees(longitude));
			if (latitude == -360) {
				AppLog.logWithToast(context, "aa", "Lat == -360");
				return null;
			}
			jso.put(context.getString(R.string.JSO_ATT_LAT), NetUtils.toMicroDegrees(latitude));
			json = jso;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public String getDataObjectName() {
		return context.getString(R.string.DATA_OBJ_CAR_LOCATION);
	}

	@Override
	public ResultListener getObjectHandler() {
		return null;
	}

	@Override
	public ResponseListener getListHandler() {
		return listener;
	}
	public void send() {
		AuthorizedRequestTask task = new AuthorizedRequestTask();
		task.setResponseListener(listener);
		task.execute(context, "https://mobile.carservice.example/Car/CarLocation.ashx", toJsonString());
	}
}
