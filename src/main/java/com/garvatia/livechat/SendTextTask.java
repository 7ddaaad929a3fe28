package com.garvatia.livechat;

import android.util.Log;

import com.garvatia.livechat.beans.MessageBean;
import com.garvatia.livechat.utils.Constants;
import com.garvatia.livechat.utils.HttpRequestHelper;
import com.garvatia.livechat.views.ErrorViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends a text to the agent (cmd QST). isRecall tells whether the server was available when the
 * text was given; if not, the chat logs in first. The answer is applied on the UI thread.
 */
class SendTextTask implements Runnable {
	final LiveChatActivity activity;
	private final String sendText;
	private final boolean isRecall;
	private final ErrorViewHolder err;
	private final MessageBean mb;

	SendTextTask(LiveChatActivity activity, String sendText, boolean isRecall, ErrorViewHolder err, MessageBean mb) {
		this.activity = activity;
		this.sendText = sendText;
		this.isRecall = isRecall;
		this.err = err;
		this.mb = mb;
	}

	@Override
	public void run() {
		if (!isRecall)
			new ClientInitTask(activity, true).run();
		if (activity.hth == null)
			activity.hth = new HttpRequestHelper(activity);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("did", activity.getWorkId()));
		params.add(new BasicNameValuePair("msg", sendText));
		params.add(new BasicNameValuePair("companyId", "7"));
		params.add(new BasicNameValuePair("sid", activity.getClientId()));
		params.add(new BasicNameValuePair("userid", activity.getUserId_2()));
		params.add(new BasicNameValuePair("cmd", "QST"));
		String response = activity.hth.sendPostRequestAndReturnString(Constants.SENDMSG_URL, params);
		Log.i("SendTextTask", "response=" + response);
		activity.runOnUiThread(new SendResultTask(activity, response, err, mb));
	}
}
