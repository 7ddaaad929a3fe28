/*
 * Handles a message list response for the message box activity. It first hides the loading
 * indicator and removes the first page's footer, then on success either replaces or appends to the
 * activity's shared message list. The replace flag and the target fragment are fixed at
 * construction: with a fragment, only that page is refreshed, using its "position" argument;
 * otherwise every fragment is refreshed. A non-zero code goes to the error dialog, and a null
 * response changes no data.
 */
package com.evdaren.qorosqloud.ui.activitys.messagebox;

import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.MessageListResponse;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.ui.dialog.ErrorDialog;
import com.evdaren.qorosqloud.ui.message.MessageListFragment;

import java.util.ArrayList;

class MessageListCallback implements ResultCallback {
	final ActivityMessageBox activity;
	private final MessageListFragment fragment;
	private final boolean replaceList;
	
	MessageListCallback(ActivityMessageBox activity, boolean replace, MessageListFragment fragment) {
		this.replaceList = replace;
		this.activity = activity;
		this.fragment = fragment;
	}
	
	@Override
	public void onResponse(ApiResponse response) {
		activity.dismissLoading();
		
		// The footer is removed before the response is checked, so the load-more footer disappears
		// on failures and null responses too.
		if (null != activity.pagerAdapter && activity.pagerAdapter.getItem(0) instanceof MessageListFragment)
			((MessageListFragment) activity.pagerAdapter.getItem(0)).removeFooterView();
		if (null != response) {
			if (0 != response.getCode()) {
				ErrorDialog.showIfErrorCode(activity, response.getCode());
			} else {
				MessageListResponse messageResponse = (MessageListResponse) response;
				if (replaceList) {
					// A null replacement list keeps the previous messages instead of clearing them.
					if (null != messageResponse.getMessages())
						activity.messages = messageResponse.getMessages();
				} else {
					if (null == activity.messages)
						activity.messages = new ArrayList<>();
					// Append mode keeps earlier pages; for example, 20 loaded messages plus a
					// 10-message response gives 30.
					activity.messages.addAll(messageResponse.getMessages());
				}
				
				if (null != fragment) {
					// The fragment's "position" argument is converted by the activity into the
					// page index that setMessages uses to pick which messages to show.
					int position = fragment.getArguments().getInt("position");
					fragment.setMessages(activity.messages, activity.toPageIndex(position));
				} else
					activity.refreshFragments();
			}
		}
	}
}
