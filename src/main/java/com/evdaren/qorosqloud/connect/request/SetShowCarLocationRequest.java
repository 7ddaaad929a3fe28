/*
 * Tells the service whether the current vehicle's location should be shown, for the user and VIN
 * read from AppSettings at construction. Callers set the flag and the callback, then call execute.
 * execute follows the ExperienceAccountTask path when NetUtils.isSuccessCode(userId) holds.
 * Otherwise it sends toJsonString through an AuthorizedRequestTask. The reply is parsed by
 * SetShowCarLocationCallback.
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

/**
 * 设置显示车辆位置状态请求
 * 
 */
public class SetShowCarLocationRequest implements
		com.evdaren.qorosqloud.connect.request.ApiRequest {
	/**
	 * Package-private so SetShowCarLocationCallback can pass it to the response parser.
	 */
	Context context;

	private int userId;
	private String vin;
	/**
	 * Defaults to false, so a request sent without setShowLocation asks for the location to be
	 * hidden.
	 */
	private boolean showLocation;
	private ResponseListener listener;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public SetShowCarLocationRequest(Context context) {
		this.context = context;
		this.userId = AppSettings.getUserId(context);
		this.vin = AppSettings.getVin(context);
	}

	/**
	 * 根据请求参数编码为JSON字符串,同步
	 * 
	 * @return 按照协议规定组装后的字符串
	 */
	public String toJsonString() {
		String json = null;
		JSONObject jo = buildJson();
		if (jo != null) {
			JSONObject jso = new JSONObject();
			try {
				// The result has the shape {"<data object name>": {userId, vin, showLocation}}, or
				// is null when buildJson fails.
				jso.put(getDataObjectName(), jo);
				json = jso.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}

	/**
	 * 设置回调函数
	 * 
	 * @param cb
	 *            获取的结果处理函数
	 */
	public void setCallback(ResultCallback cb) {
		listener = new SetShowCarLocationCallback(this, cb);
	}

	/**
	 * 设置是否显示地图定位
	 * 
	 * @param show
	 *            是或否
	 */
	public void setShowLocation(boolean show) {
		showLocation = show;
	}

	/**
	 * 内部函数，组装JSON
	 */
	@Override
	public JSONObject buildJson() {
		JSONObject jo = null;
		// Returns null whenever isSuccessCode(userId) holds. execute never asks for JSON on that
		// path.
		if (!NetUtils.isSuccessCode(userId)) {
			try {
				jo = new JSONObject();
				jo.put(context.getString(R.string.JSO_ATT_USERID), userId);
				if (TextUtils.isEmpty(vin)) {
					AppLog.logWithToast(context, "aa", "Vin == null");
					// An empty VIN drops the whole body instead of sending one without it.
					return null;
				}
				jo.put(context.getString(R.string.JSO_ATT_VIN), vin);
				jo.put(context.getString(R.string.JSO_ATT_SHOW_LOCATION),
						showLocation);
			} catch (JSONException e) {
				e.printStackTrace();
				jo = null;
			}
		}
		return jo;
	}

	@Override
	public String getDataObjectName() {
		return context.getString(R.string.DATA_OBJ_SET_SHOW_CAR_LOCATION);
	}

	@Override
	public ResultListener getObjectHandler() {
		return null;
	}

	@Override
	public ResponseListener getListHandler() {
		return listener;
	}

	/**
	 * 内部方法，执行请求
	 */
	public void execute() {
		if (NetUtils.isSuccessCode(userId)) {
			ExperienceAccountTask task = new ExperienceAccountTask(
					getDataObjectName());
			task.setResponseListener(listener);
			task.execute();
		} else {
			AuthorizedRequestTask task = new AuthorizedRequestTask();
			task.setResponseListener(listener);
			task.execute(context,
					"https://mobile.vendor.example/Car/SetShowCarLocation.ashx",
					toJsonString());
		}
	}
}
