/*
 * Passes the clicked view's tag, cast to ErrorViewHolder, and its captured MessageBean to the
 * adapter's onErrorClickListener; the view must carry an ErrorViewHolder tag or the cast fails.
 */
package com.garvatia.livechat.adapters;

import android.view.View;

import com.garvatia.livechat.beans.MessageBean;
import com.garvatia.livechat.views.ErrorViewHolder;

class ErrorTagResendListener implements View.OnClickListener {
    
    final LiveChatAdapter adapter;
    private final MessageBean bean;
    ErrorTagResendListener(LiveChatAdapter adapter, MessageBean bean){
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
