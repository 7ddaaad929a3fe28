/*
 * Click handler that sends the tapped view's tag, cast to ErrorViewHolder, together with the bound
 * message to the adapter's onErrorClickListener; any other tag type throws ClassCastException.
 */
package com.garvatia.livechat.adapters;

import android.view.View;

import com.garvatia.livechat.beans.MessageBean;
import com.garvatia.livechat.views.ErrorViewHolder;

class ErrorTagClickListener implements View.OnClickListener {
    
    final LiveChatAdapter adapter;
    private final MessageBean bean;
    ErrorTagClickListener(LiveChatAdapter adapter, MessageBean bean){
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
