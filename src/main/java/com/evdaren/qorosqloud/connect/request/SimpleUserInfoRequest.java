/*
 * Asks for the basic profile of any user whose id the caller sets, not necessarily the signed-in
 * user. Unlike the other requests here, it never reads AppSettings and always sends through an
 * AuthorizedRequestTask with the body from toJsonString. The reply goes to SimpleUserInfoCallback.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.AuthorizedRequestTask;
import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.connect.ResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户基本信息请求
 * 
 */
public class SimpleUserInfoRequest implements ApiRequest {
	/**
	 * Package-private so SimpleUserInfoCallback can read it.
	 */
	Context context;

	/**
	 * Stays 0 if setUserId is never called, and 0 is then sent as the queried id.
	 */
	private int queryUserId;
	private ResponseListener listener;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public SimpleUserInfoRequest(Context context) {
		this.context = context;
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
				jso.put(getDataObjectName(), jo);
				json = jso.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}

	/**
	 * 设置用户ID
	 * 
	 * @param id
	 *            要查询的用户ID
	 */
	public void setUserId(int id) {
		queryUserId = id;
	}

	/**
	 * 设置回调函数
	 * 
	 * @param cb
	 *            获取的结果处理函数
	 */
	public void setCallback(ResultCallback cb) {
		listener = new SimpleUserInfoCallback(this, cb);
	}

	/**
	 * 内部函数，组装JSON
	 */
	@Override
	public JSONObject buildJson() {
		// Has no guard, so the body is always {queryUserId} unless put throws.
		JSONObject jo = null;
		try {
			jo = new JSONObject();
			jo.put(context.getString(R.string.JSO_ATT_QUERY_USERID),
					queryUserId);
		} catch (JSONException e) {
			e.printStackTrace();
			jo = null;
		}
		return jo;
	}

	@Override
	public String getDataObjectName() {
		return context.getString(R.string.DATA_OBJ_SIMPLE_USER_INFO);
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
		// No isSuccessCode check here, so even the case that uses ExperienceAccountTask in the
		// other requests goes over the authorized path.
		AuthorizedRequestTask task = new AuthorizedRequestTask();
		task.setResponseListener(listener);
		task.execute(context,
				"https://mobile.vendor.example/Account/SimpleUserInfo.ashx",
				toJsonString());
	}
}
