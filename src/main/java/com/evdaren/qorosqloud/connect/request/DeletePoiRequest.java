/*
 * Builds and sends a request to delete one POI of the stored user. The user id is read from
 * AppSettings at construction, and the POI id comes from setPoiId. setResultCallback wraps the
 * caller's callback in a DeletePoiHandler. send chooses its path by
 * NetUtils.isSuccessCode(userId): when that is true it runs an ExperienceAccountTask given only
 * the data object name; otherwise an AuthorizedRequestTask posts the wrapped JSON body.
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

public class DeletePoiRequest implements ApiRequest {

	Context context;
	private ResponseListener responseCallback;
	private String poiId;
	private int userId;

	public DeletePoiRequest(Context context) {
		this.context = context;
		userId = AppSettings.getUserId(context);
	}

	/**
	 * Wraps the body under getDataObjectName. The result is null when buildJson gave null or the
	 * put threw.
	 */
	public String buildJsonString() {
		String call = null;
		JSONObject data = buildJson();
		if (data != null) {
			JSONObject root = new JSONObject();
			try {
				root.put(getDataObjectName(), data);
				call = root.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return call;
	}

	public void setResultCallback(ResultCallback responseCallback) {
		this.responseCallback = new DeletePoiHandler(this, responseCallback);
	}

	public void setPoiId(String pinId) {
		this.poiId = pinId;
	}

	@Override
	public JSONObject buildJson() {
		JSONObject data = null;
		// The body is built only when isSuccessCode is false for the user id, which is the same
		// case in which send uses the authorized task. In the other case data stays null.
		if (!NetUtils.isSuccessCode(userId)) {
			data = new JSONObject();
			try {
				data.put(context.getString(R.string.JSO_ATT_USERID), userId);
				// A missing POI id drops the whole body to null, even though the user id was
				// already put, and shows a log and toast.
				if (TextUtils.isEmpty(poiId)) {
					data = null;
					AppLog.logWithToast(context, "aa", "mMyPoiId == null");
				} else {
					data.put(context.getString(R.string.JSO_ATT_MY_POI_ID), poiId);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				data = null;
			}
		}
		return data;
	}

	@Override
	public String getDataObjectName() {
		return context.getString(R.string.DATA_OBJ_DELETE_POI);
	}

	public void send() {
		if (NetUtils.isSuccessCode(userId)) {
			// This branch sends no JSON body; the task gets only the data object name and the
			// response handler.
			ExperienceAccountTask task = new ExperienceAccountTask(getDataObjectName());
			task.setResponseListener(responseCallback);
			task.execute();
		} else {
			AuthorizedRequestTask task = new AuthorizedRequestTask();
			task.setResponseListener(responseCallback);
			task.execute(context, "https://mobile.example/Plan/DeletePoi.ashx", buildJsonString());
		}
	}

	@Override
	public ResultListener getObjectHandler() {
		// This request has no timed handler, so no ResultListener is offered.
		return null;
	}

	@Override
	public ResponseListener getListHandler() {
		return responseCallback;
	}
}
