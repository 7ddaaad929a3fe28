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
 * Second step of moving the account to a new mobile number: the verify code texted to the new
 * number confirms the change. The reply reaches the listener as a RequestResponse.
 */
public class ConfirmChangeMobileRequest implements ApiRequest {
	Context context;
	private ResponseListener listener;

	private int userId;
	private String originalMobile;
	private String newMobile;
	private String verifyCode;

	public ConfirmChangeMobileRequest(Context context) {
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

	public void setOriginalMobile(String originalMobile) {
		this.originalMobile = originalMobile;
	}

	public void setNewMobile(String newMobile) {
		this.newMobile = newMobile;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	/**
	 * Call before execute, which hands the task the listener held at that moment.
	 */
	public void setListener(ResultCallback listener) {
		this.listener = new ConfirmChangeMobileHandler(this, listener);
	}

	/**
	 * No body for the trial account (execute answers it locally), nor while a value is empty; the
	 * first empty one is logged.
	 */
	@Override
	public JSONObject buildJson() {
		JSONObject data = null;
		if (!NetUtils.isSuccessCode(userId)) {
			try {
				JSONObject json = new JSONObject();
				json.put(context.getString(R.string.JSO_ATT_USERID), userId);
				if (TextUtils.isEmpty(originalMobile)) {
					AppLog.logWithToast(context, "aa", "OriginalMobile == null");
					return data;
				}
				json.put(context.getString(R.string.JSO_ATT_ORIGINAL_MOBILE), originalMobile);
				if (TextUtils.isEmpty(newMobile)) {
					AppLog.logWithToast(context, "aa", "NewMobile == null");
					return data;
				}
				json.put(context.getString(R.string.JSO_ATT_NEW_MOBILE), newMobile);
				if (TextUtils.isEmpty(verifyCode)) {
					AppLog.logWithToast(context, "aa", "VerifyCode == null");
					return data;
				}
				json.put(context.getString(R.string.JSO_ATT_VERIFY_CODE), verifyCode);
				data = json;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	@Override
	public String getDataObjectName() {
		return context.getString(R.string.DATA_OBJ_CONFIRM_CHANGE_MOBILE);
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
			task.execute(context, "https://mobile.vendor.example/Account/ConfirmChangeMobile.ashx", toJsonString());
		}
	}
}
