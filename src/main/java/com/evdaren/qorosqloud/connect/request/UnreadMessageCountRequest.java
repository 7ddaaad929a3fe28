/*
 * Describes an unread-message count query for the user id read from AppSettings. It builds the
 * body {userId} and exposes it, the data object name and the listener through ApiRequest. It has
 * no execute method of its own, so whatever runs it must fetch the listener from getListHandler
 * after setCallback. The reply is parsed by UnreadMessageCountCallback.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取未读消息数量请求
 * 
 */
public class UnreadMessageCountRequest implements ApiRequest {
	/**
	 * Package-private so UnreadMessageCountCallback can read it.
	 */
	Context context;

	private int userId;
	private ResponseListener listener;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public UnreadMessageCountRequest(Context context) {
		this.context = context;
		// The id is captured once at construction and sent unchanged.
		this.userId = AppSettings.getUserId(context);
	}

	/**
	 * 设置回调函数
	 * 
	 * @param cb
	 *            获取的结果处理函数
	 */
	public void setCallback(ResultCallback cb) {
		listener = new UnreadMessageCountCallback(this, cb);
	}

	/**
	 * 内部函数，组装JSON
	 */
	@Override
	public JSONObject buildJson() {
		// No isSuccessCode guard, so a body is produced for every user id.
		JSONObject jo = null;
		try {
			jo = new JSONObject();
			jo.put(context.getString(R.string.JSO_ATT_USERID), userId);
		} catch (JSONException e) {
			e.printStackTrace();
			jo = null;
		}
		return jo;
	}

	@Override
	public String getDataObjectName() {
		return context.getString(R.string.DATA_OBJ_UNREAD_MESSAGE_COUNT);
	}

	@Override
	public ResultListener getObjectHandler() {
		return null;
	}

	@Override
	public ResponseListener getListHandler() {
		return listener;
	}
}
