/*
 * Turns the raw reply to a set-POI-order request into an ActionResponse2 and hands it to the
 * caller's ResultCallback. Only the first string of the reply array is read. A missing reply, an
 * empty first string, or text that is not a JSON object all reach the caller as null.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.ActionResponse2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置POI排列顺序请求回调
 * 
 */
class SetPoiSortCallback implements ResponseListener {
	private final ResultCallback callback;
	/**
	 * Kept so onResponse can pass its context and data object name to parse.
	 */
	final SetPoiSortRequest request;

	/**
	 * 构造函数
	 * 
	 * @param request
	 *            封装好的request对象
	 * @param cb
	 *            结果回调方法
	 */
	SetPoiSortCallback(SetPoiSortRequest request, ResultCallback cb) {
		this.request = request;
		this.callback = cb;
	}

	/**
	 * 内部方法，实现结果回调
	 * 
	 * @param result
	 *            返回的字符串
	 */
	@Override
	public void onResponse(String[] result) {
		if (result == null || result.length == 0) {
			this.callback.onResponse(null);
		} else {
			if (TextUtils.isEmpty(result[0])) {
				this.callback.onResponse(null);
			} else {
				try {
					JSONObject jo = new JSONObject(result[0]);
					ActionResponse2 ar = new ActionResponse2();
					ar.parse(request.context, jo, request.getDataObjectName());
					// An exception thrown by the caller's handler is caught and dropped here. It
					// never reaches the JSON catch below, so the handler is not called a second
					// time with null.
					try {
						this.callback.onResponse(ar);
					} catch (Exception e) {
					}
				} catch (JSONException e) {
					e.printStackTrace();
					this.callback.onResponse(null);
				}
			}
		}
	}
}
