/*
 * Builds and sends a paged message-list call. The user id is read once from AppSettings in the
 * constructor, and the type, page index and page size come from setters. send turns them into a
 * body through buildJson and toJsonString and passes it to a fresh AuthorizedRequestTask. Replies
 * go through the MessageListResponseHandler that setListener creates, so set it before send, since
 * the task takes the field's value at that moment. No VIN is sent, and getObjectHandler returns
 * null, so only the raw-response path exists.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.AuthorizedRequestTask;
import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListRequest implements ApiRequest {

	/**
	 * Package-visible; MessageListResponseHandler reads request.context when it parses the reply.
	 */
	Context context;

	private int userId;
	/**
	 * These three start at 0 as plain ints. buildJson rejects only the value -1, so any other
	 * number, including 0, is sent unchanged.
	 */
	private int messageType;
	private int pageIndex;
	private int pageSize;

	private ResponseListener responseHandler;

	public MessageListRequest(Context context) {
		this.context = context;
		userId = AppSettings.getUserId(context);
	}

	@Override
	public JSONObject buildJson() {
		JSONObject jso = null;
		try {
			jso = new JSONObject();
			jso.put(context.getString(R.string.JSO_ATT_USERID), userId);
			// The checks run in field order, and the first -1 ends the build with null after a
			// logged toast naming that field. For example, type 2 with page index -1 never reaches
			// the page size check.
			if (messageType == -1) {
				AppLog.logWithToast(context, "aa", "Type == -1");
				return null;
			}
			jso.put(context.getString(R.string.JSO_ATT_TYPE), messageType);
			if (pageIndex == -1) {
				AppLog.logWithToast(context, "aa", "PageIndex == -1");
				return null;
			}
			jso.put(context.getString(R.string.JSO_ATT_PAGE_INDEX), pageIndex);
			if (pageSize == -1) {
				AppLog.logWithToast(context, "aa", "PageSize == -1");
				return null;
			}
			jso.put(context.getString(R.string.JSO_ATT_PAGE_SIZE), pageSize);
			return jso;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String getDataObjectName() {
		return context.getString(R.string.DATA_OBJ_MESSAGE_LIST);
	}

	/**
	 * Returns null when buildJson does; otherwise it returns one outer object keyed by the
	 * DATA_OBJ_MESSAGE_LIST string, holding the body.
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
		return null;
	}

	@Override
	public ResponseListener getListHandler() {
		return responseHandler;
	}

	public void send() {
		AuthorizedRequestTask task = new AuthorizedRequestTask();
		task.setResponseListener(responseHandler);
		// The body string is built here from the setter values current at send time.
		task.execute(context, "https://api.example/Account/MessageList.ashx", toJsonString());
	}

	public void setListener(ResultCallback listener) {
		// The handler keeps this request so it can read its context and data object name when the
		// reply arrives.
		responseHandler = new MessageListResponseHandler(this, listener);
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

}
