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
 * Sets a departure alert on a synced route: the car is told leadTime minutes before it must leave
 * to arrive at arriveTime. The reply reaches the listener as a SimpleResponse.
 */
public class AddDepartureAlertRequest implements ApiRequest {
	Context context;
	private ResponseListener listener;

	private int userId;
	private String vin;
	private String routeId;
	private int leadTime;
	private long arriveTime;

	public AddDepartureAlertRequest(Context context) {
		this.context = context;
		userId = AppSettings.getUserId(context);
		vin = AppSettings.getVin(context);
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

	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}

	public void setLeadTime(int leadTime) {
		this.leadTime = leadTime;
	}

	public void setArriveTime(long arriveTime) {
		this.arriveTime = arriveTime;
	}

	/**
	 * Call before send, which hands the task the listener held at that moment.
	 */
	public void setListener(ResultCallback listener) {
		this.listener = new AccountDetailCallback(this, listener);
	}

	/**
	 * No body for the trial account (send answers it locally), nor without a vin or a route id.
	 */
	@Override
	public JSONObject buildJson() {
		JSONObject data = null;
		if (!NetUtils.isSuccessCode(userId)) {
			try {
				JSONObject json = new JSONObject();
				json.put(context.getString(R.string.JSO_ATT_USERID), userId);
				if (TextUtils.isEmpty(vin)) {
					AppLog.logWithToast(context, "aa", "Vin == null");
					return data;
				}
				json.put(context.getString(R.string.JSO_ATT_VIN), vin);
				if (TextUtils.isEmpty(routeId)) {
					AppLog.logWithToast(context, "aa", "RouteId == null");
					return data;
				}
				json.put(context.getString(R.string.JSO_ATT_ROUTE_ID), routeId);
				json.put(context.getString(R.string.JSO_ATT_ARRIVE_TIME), arriveTime);
				json.put(context.getString(R.string.JSO_ATT_LEAD_TIME), leadTime);
				data = json;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	@Override
	public String getDataObjectName() {
		return context.getString(R.string.DATA_OBJ_ADD_DEPARTURE_ALERT);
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
		if (NetUtils.isSuccessCode(userId)) {
			ExperienceAccountTask task = new ExperienceAccountTask(getDataObjectName());
			task.setResponseListener(listener);
			task.execute();
		} else {
			AuthorizedRequestTask task = new AuthorizedRequestTask();
			task.setResponseListener(listener);
			task.execute(context, "https://mobile-api.example/Plan/AddDepartureAlert.ashx", toJsonString());
		}
	}
}
