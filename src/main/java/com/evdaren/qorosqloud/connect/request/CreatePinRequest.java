package com.evdaren.qorosqloud.connect.request;

import android.content.Context;
import android.text.TextUtils;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.AuthorizedRequestTask;
import com.evdaren.qorosqloud.connect.ExperienceAccountTask;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pins a place on the map as one of the user's POIs. The reply, with the new myPoiId and pinId,
 * reaches the listener as a PoiResponse.
 */
public class CreatePinRequest implements ApiRequest {
	Context context;
	private ResponseListener listener;

	private int userId;
	private String name;
	private String comment;
	/**
	 * -360 lies outside every coordinate and means "not set".
	 */
	private double lat = -360;
	private double lng = -360;

	public CreatePinRequest(Context context) {
		this.context = context;
		userId = AppSettings.getUserId(context);
	}

	/**
	 * Produces {"<data object name>": body}, or null when buildJson returns null.
	 */
	public String toJsonString() {
		String result = null;
		JSONObject json = buildJson();
		if (json != null) {
			JSONObject wrapper = new JSONObject();
			try {
				wrapper.put(getDataObjectName(), json);
				result = wrapper.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * Call before execute, which hands the task the listener held at that moment.
	 */
	public void setListener(ResultCallback listener) {
		this.listener = new ModelResponseHandler(this, listener);
	}

	/**
	 * No body for the trial account (execute answers it locally), nor without a name or a
	 * position. An empty comment is sent as it is.
	 */
	@Override
	public JSONObject buildJson() {
		JSONObject data = null;
		if (!NetUtils.isSuccessCode(userId)) {
			try {
				JSONObject json = new JSONObject();
				json.put(context.getString(R.string.JSO_ATT_USERID), userId);
				if (TextUtils.isEmpty(name)) {
					AppLog.logWithToast(context, "aa", "Name == null");
					return data;
				}
				json.put(context.getString(R.string.JSO_ATT_NAME), name);
				if (lat == -360 || lng == -360) {
					AppLog.logWithToast(context, "aa", "Lat/Lng == -360");
					return data;
				}
				json.put(context.getString(R.string.JSO_ATT_LAT), NetUtils.toMicroDegrees(lat));
				json.put(context.getString(R.string.JSO_ATT_LNG), NetUtils.toMicroDegrees(lng));
				json.put(context.getString(R.string.JSO_ATT_COMMENT), comment == null ? "" : comment);
				data = json;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	@Override
	public String getDataObjectName() {
		return context.getString(R.string.DATA_OBJ_CREATE_PIN);
	}

	@Override
	public ResultListener getObjectHandler() {
		return null;
	}

	@Override
	public ResponseListener getListHandler() {
		return listener;
	}

	public void execute() {
		if (NetUtils.isSuccessCode(userId)) {
			ExperienceAccountTask task = new ExperienceAccountTask(getDataObjectName());
			task.setResponseListener(listener);
			task.execute();
		} else {
			AuthorizedRequestTask task = new AuthorizedRequestTask();
			task.setResponseListener(listener);
			task.execute(context, "https://mobile-api.example/Plan/CreatePin.ashx", toJsonString());
		}
	}
}
