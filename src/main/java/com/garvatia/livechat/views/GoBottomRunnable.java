/*
 * Defers a call to the chat list's goBottom until this runnable is run.
 */
package com.garvatia.livechat.views;

class GoBottomRunnable implements Runnable{
	
	final ChatListView listView;
	
	GoBottomRunnable(final ChatListView listView){ this.listView = listView;}
	
	@Override
	public void run() {
		listView.goBottom();
	}
	
}
