package com.garvatia.livechat.views;

import android.content.Context;
import android.widget.ListView;

import com.garvatia.livechat.adapters.LiveChatAdapter;
import com.garvatia.livechat.beans.MessageBean;

/**
 * 聊天记录列表：显示该用户保存在聊天数据库中的消息，新消息加在末尾并滚动到底部
 */
public class ChatListView extends ListView {

	LiveChatAdapter adapter;

	/**
	 * The context must be a LiveChatActivity (the adapter reads its head image URL). userId
	 * chooses whose stored messages fill the list.
	 */
	public ChatListView(Context context, int userId, OnErrorClickListener listener) {
		super(context);
		adapter = new LiveChatAdapter(context, listener, userId);
		setAdapter(adapter);
		setOnScrollListener(new ChatScrollListener(this));
		goBottom();
	}

	/**
	 * 添加一条消息并滚动到底部
	 * @param msg	新消息
	 * @param temp	是否存入数据库
	 * @return	数据库中的ID，不存入数据库则返回-1
	 */
	public int addMessage(MessageBean msg, boolean temp) {
		int id = adapter.addMsg(msg, temp);
		post(new GoBottomRunnable(this));
		return id;
	}

	public int updateMessage(MessageBean msg) {
		int ret = adapter.updateMessage(msg);
		post(new GoBottomRunnable(this));
		return ret;
	}

	public boolean modifyMessageStateError(MessageBean msg) {
		return adapter.modifyMessageStateError(msg);
	}

	public boolean modifyMessageStateNormal(MessageBean msg) {
		return adapter.modifyMessageStateNormal(msg);
	}

	final void goBottom() {
		setSelection(adapter.getCount() - 1);
	}

	public void onPause() {
		adapter.onPause();
	}

	/**
	 * Told when the error tag of a failed message is tapped.
	 */
	public interface OnErrorClickListener {
		void onErrorClick(ErrorViewHolder holder, MessageBean bean);
	}
}
