/*
 * Builds and sends the destination-list call. User id and VIN come from AppSettings at
 * construction, and the chinese and favoritePoiFlag booleans come from setters. send serialises
 * the body through toJsonString and starts an AuthorizedRequestTask with both handlers. The data
 * object name is passed as an extra argument only when setParsedListener has been called. The raw
 * handler and the parsed handler each parse the reply into a PoiListResponse using this request's
 * context and data object name.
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

public class MyDestinationsRequest implements ApiRequest {

	/**
	 * Package-visible; both destinations handlers read request.context.
	 */
	Context context;

	private int userId;
	private String vin;

	/**
	 * Both flags default to false, and buildJson checks neither, so they are sent whenever a body
	 * is built.
	 */
	private boolean chinese;
	private boolean favoritePoiFlag;

	private ResponseListener responseHandler;
	private ResultListener parsedHandler;

	public MyDestinationsRequest(Context context) {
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
			// An empty or null VIN is the only check. It discards the object and yields null, so
			// neither flag is sent.
			if (TextUtils.isEmpty(vin)) {
				AppLog.logWithToast(context, "aa", "Vin == null");
				return null;
			}
			jso.put(context.getString(R.string.JSO_ATT_VIN), vin);
			jso.put(context.getString(R.string.JSO_ATT_CHINESE), chinese);
			jso.put(context.getString(R.string.JSO_ATT_FAVORITE_POI_FLAG),
					favoritePoiFlag);
			return jso;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String getDataObjectName() {
		return context.getString(R.string.DATA_OBJ_MY_DESTINATIONS);
	}

	/**
	 * Wraps the body as the single value under the DATA_OBJ_MY_DESTINATIONS string. For example,
	 * with favorites on, the inner object carries the user id, the VIN, chinese false and
	 * favoritePoiFlag true. A null from buildJson gives null here.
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

		// Apply setters and listeners before this point, because the body and both handlers are
		// read now.
		if (parsedHandler != null) {
			task.execute(
					context,
					"https://api.example/Plan/MyDestinations.ashx",
					toJsonString(), getDataObjectName());
		} else {
			task.execute(
					context,
					"https://api.example/Plan/MyDestinations.ashx",
					toJsonString());
		}

	}

	public void setParsedListener(ResponseCallback parsedHandler) {
		this.parsedHandler = new MyDestinationsParsedHandler(this,
				parsedHandler);
	}

	public void setListener(ResultCallback listener) {
		// Replaces any earlier raw handler; only the latest one goes to the next send.
		responseHandler = new MyDestinationsResponseHandler(
				this, listener);
	}

	public void setChinese(boolean chinese) {
		this.chinese = chinese;
	}

	public void setFavoritePoiFlag(boolean favoritePoiFlag) {
		this.favoritePoiFlag = favoritePoiFlag;
	}

}
