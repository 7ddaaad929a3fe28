/*
 * Builds and sends a detail call for one saved point of interest. User id and VIN are captured
 * from AppSettings at construction, and the caller sets the POI id, the language flag, point
 * inclusion and optional coordinates. buildJson checks VIN and POI id, then adds each coordinate
 * only when it differs from -1. toJsonString wraps the body under the data object name, and send
 * hands it to an AuthorizedRequestTask. Replies go only to the PoiRequestHandler that setListener
 * creates, since getObjectHandler returns null and send never sets a result listener.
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

public class MyPoiDetailWithParkingRequest implements ApiRequest {

	/**
	 * context and responseHandler are protected, so subclasses can read the context and the
	 * handler that setListener set.
	 */
	protected Context context;

	private int userId;
	private String vin;

	private boolean chinese;

	/**
	 * Each coordinate starts at -1 and is checked on its own, so a body can carry one coordinate
	 * without the other.
	 */
	private double longitude = -1;
	private double latitude = -1;
	/**
	 * Required: buildJson returns null while this is null or empty.
	 */
	private String myPoiId;
	private boolean includePoints;

	protected ResponseListener responseHandler;

	public MyPoiDetailWithParkingRequest(Context context) {
		this.context = context;
		userId = AppSettings.getUserId(context);
		vin = AppSettings.getVin(context);
	}

	@Override
	public JSONObject buildJson() {
		JSONObject jso = null;
		try {
			jso = new JSONObject();
			jso.put(context.getString(R.string.JSO_ATT_USERID), userId);
			if (TextUtils.isEmpty(vin)) {
				AppLog.logWithToast(context, "aa", "Vin == null");
				return null;
			}
			jso.put(context.getString(R.string.JSO_ATT_VIN), vin);
			jso.put(context.getString(R.string.JSO_ATT_CHINESE), chinese);
			// Checked after chinese is put; failing here drops the partly built object, and the
			// toast names the POI id.
			if (TextUtils.isEmpty(myPoiId)) {
				AppLog.logWithToast(context, "aa", "MyPoiId == null");
				return null;
			}
			jso.put(context.getString(R.string.JSO_ATT_MY_POI_ID),
					myPoiId);
			jso.put(context.getString(R.string.JSO_ATT_INCLUDE_POINTS), includePoints);
			// coordinates are optional; -1 means not set
			if (longitude != -1) {
				// The value sent is whatever NetUtils.toMicroDegrees returns for the double, not
				// the double itself.
				jso.put(context.getString(R.string.JSO_ATT_LNG),
						NetUtils.toMicroDegrees(longitude));
			}
			if (latitude != -1) {
				jso.put(context.getString(R.string.JSO_ATT_LAT),
						NetUtils.toMicroDegrees(latitude));
			}
			return jso;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String getDataObjectName() {
		return context.getString(R.string.DATA_OBJ_MY_POI_DETAIL_INFO_WITH_PARKING);
	}

	/**
	 * A null from buildJson gives null here; otherwise the result is a one-key object whose key is
	 * the DATA_OBJ_MY_POI_DETAIL_INFO_WITH_PARKING string.
	 */
	public String toJsonString() {
		String result = null;
		JSONObject jsoData = buildJson();
		if (jsoData != null) {
			JSONObject jso = new JSONObject();
			try {
				jso.put(getDataObjectName(), jsoData);
				result = jso.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public ResultListener getObjectHandler() {
		return null;
	}

	@Override
	public ResponseListener getListHandler() {
		return responseHandler;
	}

	public void send() {
		AuthorizedRequestTask task = new AuthorizedRequestTask();
		task.setResponseListener(responseHandler);
		// The body string is built here, so setters called after send do not affect this call.
		task.execute(context, "https://api.example/plan/MyPoiDetailInfoWithParking.ashx",
				toJsonString());
	}

	public void setListener(ResultCallback listener) {
		// Replaces any earlier handler; send passes the field's value at the moment it runs.
		responseHandler = new PoiRequestHandler(
				this, listener);
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setMyPoiId(String myPoiId) {
		this.myPoiId = myPoiId;
	}

	public void setIncludePoints(boolean includePoints) {
		this.includePoints = includePoints;
	}

}
