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
 * Uploads a photo (duration -1) or a voice record (its length in seconds) and sends the agent the
 * file's URL, wrapped in the HTML the agent's page shows it with. The answer is applied on the UI
 * thread.
 */
class UploadFileTask implements Runnable {
	final LiveChatActivity activity;
	private final String path;
	private final long duration;
	private final ErrorViewHolder err;
	private final MessageBean mb;

	UploadFileTask(LiveChatActivity activity, String path, long duration, ErrorViewHolder err, MessageBean mb) {
		this.activity = activity;
		this.path = path;
		this.duration = duration;
		this.err = err;
		this.mb = mb;
	}

	@Override
	public void run() {
		if (activity.hth == null)
			activity.hth = new HttpRequestHelper(activity);
		String response = null;
		String fileUrl = activity.hth.uploadFile(Constants.UPLOAD_FILE_URL, path);
		Log.i("UploadFileTask", path + " -> " + fileUrl);
		if (fileUrl != null && fileUrl.trim().length() > 0) {
			String msg;
			if (duration < 0)
				msg = Constants.IMG_LEFT_URL + fileUrl.trim() + Constants.IMG_RIGHT_URL;
			else
				msg = Constants.VOICE_LEFT_URL + fileUrl.trim() + Constants.VOICE_RIGHT_URL;
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("did", activity.getWorkId()));
			params.add(new BasicNameValuePair("msg", msg));
			params.add(new BasicNameValuePair("companyId", "7"));
			params.add(new BasicNameValuePair("sid", activity.getClientId()));
			params.add(new BasicNameValuePair("userid", activity.getUserId_2()));
			params.add(new BasicNameValuePair("cmd", "QST"));
			response = activity.hth.sendPostRequestAndReturnString(Constants.SENDMSG_URL, params);
		}
		activity.runOnUiThread(new SendResultTask(activity, response, err, mb));
	}
}
