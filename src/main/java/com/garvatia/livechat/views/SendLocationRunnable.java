/*
 * Worker-thread job that posts a location message to the chat server and returns the reply to the
 * UI thread. It builds the request from the hosting LiveChatActivity's ids plus the text and
 * command, and sends it with the dialog's HttpRequestHelper. The reply then goes to a
 * SendLocationResultRunnable through runOnUiThread, since the chat list is changed there.
 */
package com.garvatia.livechat.views;

import android.app.Activity;
import android.util.Log;

import com.garvatia.livechat.LiveChatActivity;
import com.garvatia.livechat.beans.MessageBean;
import com.garvatia.livechat.utils.HttpRequestHelper;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

class SendLocationRunnable implements Runnable{

	final LocationDialog dialog;
	private final String text;
	private final MessageBean bean;
	
	SendLocationRunnable(final LocationDialog dialog, String text, MessageBean bean){
		this.dialog = dialog;
		this.text = text;
		this.bean = bean;
	}
	
	@Override
	public void run() {
		// Creates the helper on the first send and stores it on the dialog; the dialog's context
		// must be a LiveChatActivity.
		if( dialog.hrh == null ) dialog.hrh = new HttpRequestHelper((LiveChatActivity) dialog.context);
		
		ArrayList apiParams = new ArrayList();
		apiParams.add(new BasicNameValuePair("did",((LiveChatActivity)dialog.context).getWorkId()));
		apiParams.add(new BasicNameValuePair("msg", text));
		apiParams.add(new BasicNameValuePair("companyId", "7"));
		apiParams.add(new BasicNameValuePair("sid", ((LiveChatActivity)dialog.context).getClientId()));
		apiParams.add(new BasicNameValuePair("userid", ((LiveChatActivity)dialog.context).getUserId_2()));
		apiParams.add(new BasicNameValuePair("cmd","QST"));
		
		String respond = dialog.hrh.sendPostRequestAndReturnString("http://livechat.example:8082/sendmsg.jsp", apiParams);
		
		Log.e("sendrespond","="+respond+"=");
		
		((Activity) dialog.context).runOnUiThread(new SendLocationResultRunnable(this,respond,bean) );
	}

}
