/*
 * Scroll listener tied to a ChatListView whose two callbacks have empty bodies, so scroll events
 * and scroll-state changes trigger nothing.
 */
package com.garvatia.livechat.views;

import android.widget.AbsListView;

class ChatScrollListener implements AbsListView.OnScrollListener{

	final ChatListView listView;
	
	ChatScrollListener(final ChatListView listView){ this.listView = listView; }
	
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {}
	
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}

	
}
