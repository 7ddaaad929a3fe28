/*
 * Holds the parameters of an eco rank query: the stored user id and VIN, read from AppSettings at
 * construction, and a chinese flag. setResultCallback wraps the caller's callback in an
 * EcoRankHandler, and setTimedCallback wraps it in a TimedEcoRankHandler. This class has no send
 * method; the body, the data object name and both handlers are reached through the ApiRequest
 * methods.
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

public class EcoRankRequest implements ApiRequest {

	Context context;
	private boolean chinese;
	private int userId;
	private String vin;
	private ResultListener modelCallback;
	private ResponseListener responseCallback;

	public EcoRankRequest(Context context) {
		this.context = context;
		userId = AppSettings.getUserId(context);
		vin = AppSettings.getVin(context);
	}

	public void setTimedCallback(ResponseCallback modelCallback) {
		this.modelCallback = new TimedEcoRankHandler(this, modelCallback);
	}

	public void setResultCallback(ResultCallback responseCallback) {
		this.responseCallback = new EcoRankHandler(this, responseCallback);
	}

	public void setChinese(boolean chinese) {
		this.chinese = chinese;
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
				// The flag is sent as a JSON boolean and is false when setChinese was never
				// called.
				data.put(context.getString(R.string.JSO_ATT_CHINESE), chinese);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}

	@Override
	public String getDataObjectName() {
		return context.getString(R.string.DATA_OBJ_ECO_RANK);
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
