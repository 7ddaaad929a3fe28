/*
 * Holds the parameters of a departure alert query: the stored user id and VIN, read from
 * AppSettings at construction, and a DepartureAlertHandler set through setResultCallback. This
 * class has no send or buildJsonString of its own. Its body, data object name and handler are
 * reached through the ApiRequest methods buildJson, getDataObjectName and getListHandler.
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

public class DepartureAlertRequest implements ApiRequest {

	Context context;
	private ResponseListener responseCallback;
	private int userId;
	private String vin;

	public DepartureAlertRequest(Context context) {
		this.context = context;
		userId = AppSettings.getUserId(context);
		vin = AppSettings.getVin(context);
	}

	public void setResultCallback(ResultCallback responseCallback) {
		this.responseCallback = new DepartureAlertHandler(this, responseCallback);
	}

	@Override
	public JSONObject buildJson() {
		JSONObject data = null;
		try {
			data = new JSONObject();
			data.put(context.getString(R.string.JSO_ATT_USERID), userId);
			// An empty or null VIN turns the whole body into null and shows a log and toast.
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
		return context.getString(R.string.DATA_OBJ_DEPARTURE_ALERT);
	}

	@Override
	public ResultListener getObjectHandler() {
		// No timed handler exists for this request, so this is null.
		return null;
	}

	@Override
	public ResponseListener getListHandler() {
		return responseCallback;
	}
}
