/*
 * Builds and sends a monthly summary call for the user and VIN captured from AppSettings at
 * construction, with year and month taken from the fields. Two reply paths can be wired before
 * send: setListener adds a MonthlySafeSummaryResponseHandler for raw replies, and
 * setParsedListener adds a MonthlySafeSummaryParsedHandler. send gives both to an
 * AuthorizedRequestTask and passes the data object name as well only when the parsed handler
 * exists. Both handlers read context and getDataObjectName back from this request.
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

public class MonthlySafeSummaryRequest implements ApiRequest {

	Context context;

	private int userId;
	private String vin;

	/**
	 * Private with no setter in this class, so year and month keep their default 0, and buildJson
	 * puts them without any check.
	 */
	private int year;
	private int month;

	
	/**
	 * Either handler may stay null; send picks the form of execute from parsedHandler alone.
	 */
	private ResultListener parsedHandler;
	private ResponseListener responseHandler;

	public MonthlySafeSummaryRequest(Context context) {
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
			// The VIN is the only value checked. An empty or null one drops the body, so
			// toJsonString and the payload sent become null.
			if (TextUtils.isEmpty(vin)) {
				AppLog.logWithToast(context, "aa", "Vin == null");
				return null;
			}
			jso.put(context.getString(R.string.JSO_ATT_VIN), vin);
			jso.put(context.getString(R.string.JSO_ATT_YEAR), year);
			jso.put(context.getString(R.string.JSO_ATT_MONTH), month);
			return jso;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String getDataObjectName() {
		return context.getString(R.string.DATA_OBJ_MONTHLY_SAFE_SUMMARY);
	}

	/**
	 * The result is an object with one key, the DATA_OBJ_MONTHLY_SAFE_SUMMARY string, mapped to
	 * the body; it is null if buildJson failed.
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
		// The data object name is added as a fourth argument only when a parsed listener is set;
		// otherwise the three-argument form runs.
		if (parsedHandler != null) {
			task.execute(context, "https://api.example/Eco/MonthlySafeSummary.ashx",
					toJsonString(), getDataObjectName());
		} else {
			task.execute(context, "https://api.example/Eco/MonthlySafeSummary.ashx",
					toJsonString());
		}
	}

	public void setParsedListener(ResponseCallback parsedHandler) {
		this.parsedHandler = new MonthlySafeSummaryParsedHandler(this,
				parsedHandler);
	}

	public void setListener(ResultCallback listener) {
		responseHandler = new MonthlySafeSummaryResponseHandler(this,
				listener);
	}

}
