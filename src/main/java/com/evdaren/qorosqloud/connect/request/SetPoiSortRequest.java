/*
 * Sends a new order number for one saved POI, together with its favourite flag, for the current
 * user and vehicle. The constructor reads the user id and VIN from AppSettings, and the setters
 * fill in the rest. setCallback must run before execute, because execute hands over whatever
 * listener exists at that moment. execute picks one of two paths from
 * NetUtils.isSuccessCode(userId). One path is an ExperienceAccountTask keyed only by the data
 * object name. The other is an AuthorizedRequestTask that carries the body from toJsonString. The
 * reply comes back through SetPoiSortCallback.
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
 * 设置POI排列顺序请求
 * 
 */
public class SetPoiSortRequest implements com.evdaren.qorosqloud.connect.request.ApiRequest {
	/**
	 * Package-private so SetPoiSortCallback can read it when parsing the reply.
	 */
	Context context;

	private int userId;
	private String vin;
	private int orderNumber;
	private String myPoiId;
	private boolean favorite;
	private ResponseListener listener;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public SetPoiSortRequest(Context context) {
		this.context = context;
		// userId and vin are captured once here, so later changes in AppSettings do not reach this
		// object.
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
				// Wraps the body under the data object name, giving {"<name>": {userId, vin,
				// order, favorite, poiId}}. When buildJson returns null, no wrapper is built and
				// null is returned.
				jso.put(getDataObjectName(), jo);
				json = jso.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}

	/**
	 * 设置POI排列序号
	 * 
	 * @param newOrderNumber
	 *            新的排列序号
	 */
	public void setOrderNumber(int newOrderNumber) {
		this.orderNumber = newOrderNumber;
	}

	/**
	 * 设置回调函数
	 * 
	 * @param cb
	 *            获取的结果处理函数
	 */
	public void setCallback(ResultCallback cb) {
		// Each call replaces the listener, and only the latest ResultCallback receives the reply.
		listener = new SetPoiSortCallback(this, cb);
	}

	/**
	 * 设置MyPoiId
	 * 
	 * @param myPoiId
	 *            POI的ID
	 */
	public void setMyPoiId(String myPoiId) {
		this.myPoiId = myPoiId;
	}

	/**
	 * 设置是否加入常用目的地
	 * 
	 * @param favoriteFlag
	 *            是或否
	 */
	public void setFavorite(boolean favoriteFlag) {
		favorite = favoriteFlag;
	}

	/**
	 * 内部函数，组装JSON
	 */
	@Override
	public JSONObject buildJson() {
		JSONObject jo = null;
		// When isSuccessCode(userId) holds, no body is built and null is returned, which matches
		// execute skipping the JSON on that path.
		if (!NetUtils.isSuccessCode(userId)) {
			jo = new JSONObject();
			try {
				jo.put(context.getString(R.string.JSO_ATT_USERID), userId);
				if (TextUtils.isEmpty(vin)) {
					AppLog.logWithToast(context, "aa", "mVin == null");
					// The partly filled object is dropped, so a missing VIN makes toJsonString
					// return null.
					return null;
				}
				jo.put(context.getString(R.string.JSO_ATT_VIN), vin);
				jo.put(context.getString(R.string.JSO_ATT_NEW_ORDER_NUMBER),
						orderNumber);
				jo.put(context.getString(R.string.JSO_ATT_FAVORITE), favorite);
				// myPoiId is required and checked after the other keys are added, so its absence
				// also yields null rather than a body without the id.
				if (TextUtils.isEmpty(myPoiId)) {
					AppLog.logWithToast(context, "aa", "mMyPoiId == null");
					return null;
				}
				jo.put(context.getString(R.string.JSO_ATT_MY_POI_ID), myPoiId);
			} catch (JSONException e) {
				e.printStackTrace();
				jo = null;
			}
		}
		return jo;
	}

	@Override
	public String getDataObjectName() {
		return context.getString(R.string.DATA_OBJ_SET_POI_SORT);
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
		// Same test as buildJson, so the JSON path is only taken when a body can actually be
		// built.
		if (NetUtils.isSuccessCode(userId)) {
			ExperienceAccountTask task = new ExperienceAccountTask(
					getDataObjectName());
			task.setResponseListener(listener);
			task.execute();
		} else {
			AuthorizedRequestTask task = new AuthorizedRequestTask();
			task.setResponseListener(listener);
			task.execute(context,
					"https://mobile.vendor.example/Plan/SetPoiSort.ashx",
					toJsonString());
		}
	}

}
