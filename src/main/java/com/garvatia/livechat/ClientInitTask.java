package com.garvatia.livechat;

import android.util.Log;

import com.garvatia.livechat.beans.ClientBean;
import com.garvatia.livechat.utils.Constants;
import com.garvatia.livechat.utils.HttpRequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in to the chat server: client.jsp gives the session id (sid) and whether the service desk
 * is on duty (state "1"), comet_flash.jsp the agent (did) who serves the session. Only then is the
 * server available; otherwise ServerPollTask calls login again. On the first login a failure is
 * told to the user; a recall fails silently.
 */
class ClientInitTask implements Runnable {
	final LiveChatActivity activity;
	private final boolean isRecall;

	ClientInitTask(LiveChatActivity activity, boolean isRecall) {
		this.activity = activity;
		this.isRecall = isRecall;
	}

	@Override
	public void run() {
		if (activity.hth == null)
			activity.hth = new HttpRequestHelper(activity);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("companyId", "7"));
		params.add(new BasicNameValuePair("userid", activity.getUserId_2()));
		params.add(new BasicNameValuePair("username", activity.getUserName()));
		String response = activity.hth.sendPostRequestAndReturnString(Constants.CLIENT_URL, params);
		boolean available = false;
		if (response != null) {
			try {
				activity.cb = new ClientBean(new JSONObject(response.trim()));
				activity.setClientId(activity.cb.getClientId());
				if (activity.getClientId() != null && "1".equals(activity.cb.getState()))
					available = connectWorker();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.i("ClientInitTask", "clientId=" + activity.getClientId() + " workId=" + activity.getWorkId()
				+ " available=" + available);
		activity.isServerAvailable = available;
		if (!available && !isRecall)
			activity.runOnUiThread(new ServerUnavailableNotice(activity));
	}

	/**
	 * Asks for the agent of this session; true when one is given.
	 */
	private boolean connectWorker() throws JSONException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", activity.getClientId()));
		params.add(new BasicNameValuePair("companyId", "7"));
		params.add(new BasicNameValuePair("userid", activity.getUserId_2()));
		String response = activity.hth.sendPostRequestAndReturnString(Constants.COMETFLASH_URL, params);
		if (response == null)
			return false;
		JSONObject jo = new JSONObject(response.trim());
		activity.setWorkId(jo.optString("workid", null));
		activity.setWorkName(jo.optString("workname", null));
		return activity.getWorkId() != null;
	}
}
