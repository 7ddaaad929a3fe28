/*
 * Builds and sends the badge-list call for the user id and VIN read from AppSettings in the
 * constructor; the request has no other fields. send wraps the body through toJsonString and runs
 * an AuthorizedRequestTask carrying whichever handlers setListener and setParsedListener created.
 * It adds the data object name to the call only when the parsed handler is set. Both handlers
 * parse replies into PagedListResponse using this request's context and getDataObjectName.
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

public class MyBadgesRequest implements ApiRequest {

	/**
	 * Package-visible so the badge handlers can read request.context.
	 */
	Context context;

	private int userId;
	private String vin;

	private ResultListener parsedHandler;

	private ResponseListener responseHandler;

	public MyBadgesRequest(Context context) {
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
			// A null or empty VIN is the only rejected input. The user id has already been put,
			// but the object is discarded by the early return of null.
			if (TextUtils.isEmpty(vin)) {
				AppLog.logWithToast(context, "aa", "Vin == null");
				return null;
			}
			jso.put(context.getString(R.string.JSO_ATT_VIN), vin);
			return jso;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String getDataObjectName() {
		return context.getString(R.string.DATA_OBJ_MY_BADGES);
	}

	/**
	 * Returns null if the body could not be built; otherwise it returns a one-key object mapping
	 * the DATA_OBJ_MY_BADGES string to the body.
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
		return parsedHandler;
	}

	@Override
	public ResponseListener getListHandler() {
		return responseHandler;
	}

	public void send() {
		AuthorizedRequestTask task = new AuthorizedRequestTask();
		task.setResponseListener(responseHandler);
		task.setResultListener(parsedHandler);
		// Set the handlers before send, because both fields are read here and the choice of call
		// form depends on parsedHandler.
		if (parsedHandler != null) {
			task.execute(context, "https://api.example/Badge/MyBadges.ashx",
					toJsonString(), getDataObjectName());
		} else {
			task.execute(context, "https://api.example/Badge/MyBadges.ashx",
					toJsonString());
		}
	}

	public void setParsedListener(ResponseCallback parsedHandler) {
		this.parsedHandler = new MyBadgesParsedHandler(this,
				parsedHandler);
	}

	public void setListener(ResultCallback listener) {
		responseHandler = new MyBadgesResponseHandler(this,
				listener);
	}

}
