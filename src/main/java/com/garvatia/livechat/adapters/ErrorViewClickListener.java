/*
 * Reports an error-row click to adapter.onErrorClickListener, reading the ErrorViewHolder tag from
 * the view given at construction rather than the view that was clicked, so either view can carry
 * the listener.
 */
package com.garvatia.livechat.adapters;

import android.view.View;

import com.garvatia.livechat.beans.MessageBean;
import com.garvatia.livechat.views.ErrorViewHolder;

class ErrorViewClickListener implements View.OnClickListener {
    final LiveChatAdapter adapter;
    private final View view;
    private final MessageBean bean;
    
    ErrorViewClickListener(LiveChatAdapter adapter, View view, MessageBean bean){
    	super();
    	this.adapter = adapter;
    	this.view = view;
    	this.bean = bean;
    }

	@Override
	public void onClick(View v) {
		adapter.onErrorClickListener.onErrorClick((ErrorViewHolder) view.getTag(),
	    		bean);
		
	}
    
}
