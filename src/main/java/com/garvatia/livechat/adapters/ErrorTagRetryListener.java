/*
 * On click, forwards the clicked view's ErrorViewHolder tag and the captured message to
 * adapter.onErrorClickListener.onErrorClick, so the cast requires that tag type on the view.
 */
package com.garvatia.livechat.adapters;

import android.view.View;

import com.garvatia.livechat.beans.MessageBean;
import com.garvatia.livechat.views.ErrorViewHolder;

class ErrorTagRetryListener implements View.OnClickListener {
    
    final LiveChatAdapter adapter;
    private final MessageBean bean;
    ErrorTagRetryListener(LiveChatAdapter adapter, MessageBean bean){
    	super();
    	this.adapter = adapter;
    	this.bean = bean;
    }

	@Override
	public void onClick(View v) {

		adapter.onErrorClickListener.onErrorClick((ErrorViewHolder) v.getTag(),
    		bean);
	}
}
