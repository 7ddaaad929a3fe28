/*
 * Builds and sends the badge-detail call. The constructor captures the user id and VIN from
 * AppSettings, and setBadgeId supplies the only value set per request. send serialises the body
 * through toJsonString and hands it to a new AuthorizedRequestTask, together with the handler that
 * setListener built. Call setListener and setBadgeId before send, because send reads both fields
 * when it runs. Only the raw-response path exists, as getObjectHandler always returns null.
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

public class BadgeDetailRequest implements ApiRequest {

	/**
	 * Left package-visible; the response handlers in this package read request.context when they
	 * parse a reply.
	 */
	Context context;

	private int userId;
	private String vin;
	/**
	 * Starts at -1, and buildJson refuses to build a body until setBadgeId replaces that value.
	 */
	private int badgeId = -1;

	private ResponseListener responseHandler;

	public BadgeDetailRequest(Context context) {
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
			// An empty or null VIN ends the build: the partly filled object is dropped and null is
			// returned, so toJsonString also returns null.
			if (TextUtils.isEmpty(vin)) {
				AppLog.logWithToast(context, "aa", "Vin == null");
				return null;
			}
			jso.put(context.getString(R.string.JSO_ATT_VIN), vin);
			if (badgeId == -1) {
				AppLog.logWithToast(context, "aa", "BadgeId == -1");
				return null;
			}
			jso.put(context.getString(R.string.JSO_ATT_BADGE_ID), badgeId);
			return jso;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String getDataObjectName() {
		return context.getString(R.string.DATA_OBJ_BADGE_DETAIL);
	}

	/**
	 * Wraps the body as the only value of an outer object. For example, badge 7 gives an object
	 * whose single key is the DATA_OBJ_BADGE_DETAIL string and whose value holds the user id, the
	 * VIN and 7.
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
		// Each call uses a new task, and the body is built at this moment, so a null from
		// toJsonString goes through as the third argument.
		task.execute(context, "https://api.example/Badge/BadgeDetail.ashx", toJsonString());
	}

	public void setListener(ResultCallback listener) {
		responseHandler = new BadgeDetailResponseHandler(
				this, listener);
	}

	public void setBadgeId(int badgeId) {
		this.badgeId = badgeId;
	}

}
