/*
 * Runs on the activity's Timer thread every 30 seconds. While isServerAvailable is set, it posts
 * an empty "CON" command with the session ids to the chat server and scans the reply for
 * parent.recv_QST( calls. Each call's quoted text is unescaped and handed to the UI thread through
 * AddUserMessageTask. Otherwise it asks the UI thread to log in again through LoginTask. All
 * network work stays on the timer thread, and only view updates are posted with runOnUiThread.
 */
package com.garvatia.livechat;

import android.util.Log;

import com.garvatia.livechat.utils.HttpRequestHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class ServerPollTask extends TimerTask {
	final LiveChatActivity activity;

	ServerPollTask(LiveChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isServerAvailable) {
			if (activity.hth == null)
				activity.hth = new HttpRequestHelper(activity);
			String url = "http://chat.example:8082/sendmsg.jsp";
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("did", activity.getWorkId()));
			// An empty msg with cmd CON only asks for pending messages and keeps the session
			// alive; nothing is shown to the user.
			params.add(new BasicNameValuePair("msg", ""));
			params.add(new BasicNameValuePair("companyId", "7"));
			params.add(new BasicNameValuePair("sid", activity.getClientId()));
			params.add(new BasicNameValuePair("userid", activity.getUserId_2()));
			params.add(new BasicNameValuePair("cmd", "CON"));
			String response = activity.hth.sendPostRequestAndReturnString(url,
					params);

			if (response != null && response.contains("recv_QST")) {
				// The escapes are regex escapes for '.' and '(', so the split matches the literal
				// text parent.recv_QST(. Element 0 is whatever came before the first call, which
				// is why the loop starts at 1.
				String[] message = response.trim().split(
						"parent\\u002Erecv_QST\\u0028");
				if (message.length > 1) {
					for (int i = 1; i < message.length; i++) {
						Log.e("test", message[i]);
						boolean secondCommaFlag = false;
						int startQuoPos = -1;
						int endQuoPos = -1;
						message[i] = message[i].trim();
						// the message text is the quoted argument after the first comma
						for (int j = 0; j < message[i].length(); j++) {
							String cha = message[i].substring(j, j + 1);
							if (cha.equals(",")) {
								secondCommaFlag = true;
							} else if (cha.equals("\'") && secondCommaFlag
									&& startQuoPos < 0) {
								startQuoPos = j + 1;
							} else if (cha.equals("\'") && secondCommaFlag) {
								endQuoPos = j;
								break;
							}
						}

						// Fragments with no comma or without a closing quote are skipped instead
						// of making substring throw.
						if (startQuoPos < 0 || endQuoPos < startQuoPos)
							continue;
						String msg = message[i].substring(startQuoPos,
								endQuoPos);
						msg = msg.replace("<br>", "\n");
						msg = msg.replace("&nbsp;", "");
						msg = msg.replace("&quot;", "\"");
						msg = msg.replace("&lt;", "<");
						msg = msg.replace("&gt;", ">");
						// &amp; is decoded last, so "&amp;lt;" becomes the literal "&lt;" rather
						// than "<".
						msg = msg.replace("&amp;", "&");
						final String sMsg = msg;
						// The TimerTask is not on the UI thread, so the chat list is changed only
						// inside the posted task.
						activity.runOnUiThread(new AddUserMessageTask(this, sMsg));
					}
				}
			}
		} else {
			activity.runOnUiThread(new LoginTask(this));
		}
	}

}
