/*
 * Sends a request that changes the default dealer for the current user and VIN. send chooses a
 * path by NetUtils.isSuccessCode(userId): when it holds, an ExperienceAccountTask runs with just
 * the data object name; otherwise toJsonString wraps buildJson's fields and AuthorizedRequestTask
 * posts them. Responses go to the DefaultDealerCallback created by setCallback, which must be set
 * before send.
 */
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

public class DefaultDealerRequest implements ApiRequest {

	/**
	 * Package-visible so DefaultDealerCallback can parse the response with the same context.
	 */
	Context context;
	private ResponseListener listener;
	
	private int userId;
	private String vin;
	/**
	 * Required in the request body; it stays null until setDealerNo is called, and buildJson
	 * returns null without it.
	 */
	private String dealerNo;

	public DefaultDealerRequest(Context context) {
		super();
		this.context = context;
		this.userId = AppSettings.getUserId(context);
		this.vin = AppSettings.getVin(context);
	}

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

	public void setCallback(ResultCallback callback) {
		this.listener = new DefaultDealerCallback(this, callback);
	}

	public void setDealerNo(String dealerNo) {
		this.dealerNo = dealerNo;
	}

	@Override
	public JSONObject buildJson() {
		JSONObject json = null;
		// Fields are built only for the user ids that send routes to the authorized task; for the
		// others this returns null, and send never asks for the body on that path.
		if(!NetUtils.isSuccessCode(userId)){
			try {
				JSONObject jso = new JSONObject();
				jso.put(context.getString(R.string.JSO_ATT_USERID), this.userId);
				// VIN is checked before the dealer number; either one being empty shows a toast
				// and makes toJsonString return null.
				if (TextUtils.isEmpty(vin)) {
					AppLog.logWithToast(context, "aa", "Vin == null");
					return null;
				}
				jso.put(context.getString(R.string.JSO_ATT_VIN), this.vin);
				if(TextUtils.isEmpty(dealerNo)){
					AppLog.logWithToast(context, "aa", "DealerNo == null");
					return null;
				}
				jso.put(context.getString(R.string.JSO_ATT_DEALER_NO), this.dealerNo);
				json = jso;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}

	@Override
	public String getDataObjectName() {
		return context.getString(R.string.DATA_OBJ_CHANGE_DEFAULT_DEALER);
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
		// Both branches attach the same listener, so the callback handles a response from either
		// task in the same way; the experience-account task is given no JSON body.
		if(NetUtils.isSuccessCode(userId)){
		//体验账号 
		ExperienceAccountTask task = new ExperienceAccountTask(getDataObjectName());
		task.setResponseListener(listener);
		task.execute();
		}else{
		AuthorizedRequestTask task = new AuthorizedRequestTask();
		task.setResponseListener(listener);
		task.execute(context, "https://mobile.carservice.example/Mainten/ChangeDefaultDealer.ashx", toJsonString());
		}
	}
}
