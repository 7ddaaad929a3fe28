/*
 * Forwards message list actions to the message box activity: mark-read and delete pass the ids
 * straight through, and load-more moves the activity's page counter forward before fetching that
 * page.
 */
package com.evdaren.qorosqloud.ui.activitys.messagebox;

import com.evdaren.qorosqloud.ui.message.MessageActionListener;

class MessageBoxListListener implements MessageActionListener {
	final ActivityMessageBox activity;
	
	MessageBoxListListener(ActivityMessageBox activity) {
		this.activity = activity;
	}
	
	@Override
	public void onMarkRead(int[] messageIds) {
		activity.markMessagesRead(messageIds);
	}

	@Override
	public void onDeleteMessages(int[] messageIds) {
		activity.deleteMessages(messageIds);
	}

	@Override
	public void onLoadMore() {
		// Incremented before the fetch so the request uses the next page number; this listener
		// never decrements it, even if the fetch fails.
		++activity.page;
		activity.fetchMessages(activity.page, activity.pageSize, null, false);
	}

}
