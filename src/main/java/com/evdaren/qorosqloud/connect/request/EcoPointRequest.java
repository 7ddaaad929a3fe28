/*
 * Builds and sends an eco point query for the stored user and vehicle over a time range. The start
 * and end times, the date type and a bit mask of query flags all start at -1, which marks them as
 * unset. buildJson returns null unless each of them has been set, checking in the order VIN,
 * start, end, date type, flags, and it stops at the first one missing. send wraps that body under
 * the data object name and posts it through an AuthorizedRequestTask.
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

public class EcoPointRequest implements ApiRequest {

	Context context;
	private ResultListener modelCallback;
	private ResponseListener responseCallback;
	/**
	 * -1 means not yet set. buildJson refuses to build while any of these four is still -1.
	 */
	private long startTime = -1;
	private long endTime = -1;
	private int dateType = -1;
	private int queryTypeFlags = -1;
	private int userId;
	private String vin;

	public EcoPointRequest(Context context) {
		this.context = context;
		userId = AppSettings.getUserId(context);
		vin = AppSettings.getVin(context);
	}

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

	public void setDateType(int dateType) {
		this.dateType = dateType;
	}

	public void setResultCallback(ResultCallback responseCallback) {
		this.responseCallback = new EcoPointHandler(this, responseCallback);
	}

	// Stored in seconds
	public void setStartTime(Long time) {
		// Takes milliseconds and stores whole seconds by integer division, so 90500 ms becomes 90.
		// An input of -1000 ms stores -1 and is then treated as unset. A null argument throws on
		// unboxing.
		startTime = time / 1000;
	}

	public void setQueryFlagOne(boolean enabled) {
		// The first flag call turns the unset marker into an empty mask. Without this reset,
		// clearing bit 1 from -1 would give -2 with every other bit still set.
		if (queryTypeFlags == -1) {
			queryTypeFlags = 0;
		}
		if (enabled) {
			// Flag one is bit value 1. For example, flags one and three enabled give 1 | 4 = 5.
			queryTypeFlags |= 1;
		} else {
			queryTypeFlags &= ~1;
		}
	}

	@Override
	public JSONObject buildJson() {
		JSONObject data = null;
		try {
			data = new JSONObject();
			data.put(context.getString(R.string.JSO_ATT_USERID), userId);
			if (TextUtils.isEmpty(vin)) {
				data = null;
				AppLog.logWithToast(context, "aa", "Vin == null");
			} else {
				data.put(context.getString(R.string.JSO_ATT_VIN), vin);
				if (startTime == -1) {
					data = null;
					AppLog.logWithToast(context, "aa", "mStartTime == -1");
				} else {
					data.put(context.getString(R.string.JSO_ATT_START), startTime);
					if (endTime == -1) {
						data = null;
						AppLog.logWithToast(context, "aa", "mEndTime == -1");
					} else {
						data.put(context.getString(R.string.JSO_ATT_END), endTime);
						if (dateType == -1) {
							data = null;
							AppLog.logWithToast(context, "aa", "mDateType == -1");
						} else {
							data.put(context.getString(R.string.JSO_ATT_DATE_TYPE), dateType);
							// A mask whose bits were all cleared is 0, not -1, so it is still
							// sent.
							if (queryTypeFlags == -1) {
								data = null;
								AppLog.logWithToast(context, "aa", "mQueryType == -1");
							} else {
								data.put(context.getString(R.string.JSO_ATT_QUERY_TYPE), queryTypeFlags);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}

	// Stored in seconds
	public void setEndTime(Long time) {
		// Same conversion as setStartTime: milliseconds divided by 1000 and truncated.
		endTime = time / 1000;
	}

	public void setQueryFlagTwo(boolean enabled) {
		if (queryTypeFlags == -1) {
			queryTypeFlags = 0;
		}
		if (enabled) {
			// Flag two is bit value 2.
			queryTypeFlags |= 2;
		} else {
			queryTypeFlags &= ~2;
		}
	}

	@Override
	public String getDataObjectName() {
		return context.getString(R.string.DATA_OBJ_ECO_POINT);
	}

	public void send() {
		AuthorizedRequestTask task = new AuthorizedRequestTask();
		task.setResponseListener(responseCallback);
		task.setResultListener(modelCallback);
		// When a timed handler is present, the data object name is passed to execute as a fourth
		// argument.
		if (modelCallback != null) {
			task.execute(context, "https://mobile.example/Eco/EcoPoint.ashx", buildJsonString(), getDataObjectName());
		} else {
			task.execute(context, "https://mobile.example/Eco/EcoPoint.ashx", buildJsonString());
		}
	}

	public void setQueryFlagThree(boolean enabled) {
		if (queryTypeFlags == -1) {
			queryTypeFlags = 0;
		}
		if (enabled) {
			// Flag three is bit value 4.
			queryTypeFlags |= 4;
		} else {
			queryTypeFlags &= ~4;
		}
	}

	@Override
	public ResultListener getObjectHandler() {
		return modelCallback;
	}

	public void setQueryFlagFour(boolean enabled) {
		if (queryTypeFlags == -1) {
			queryTypeFlags = 0;
		}
		if (enabled) {
			// Flag four is bit value 8. With all four enabled the mask is 15.
			queryTypeFlags |= 8;
		} else {
			queryTypeFlags &= ~8;
		}
	}

	@Override
	public ResponseListener getListHandler() {
		return responseCallback;
	}
}
