/*
 * Click handler for a voice message that starts playback through adapter.playVoice with the
 * message's voice URL, the row's holder and position.
 */
package com.garvatia.livechat.adapters;

import android.view.View;

import com.garvatia.livechat.adapters.LiveChatAdapter.VoiceViewHolder;
import com.garvatia.livechat.beans.MessageBean;

class PlayVoiceClickListener implements View.OnClickListener {
    final LiveChatAdapter adapter;
    private final MessageBean bean;
    private final VoiceViewHolder holder;
    private final int position;
    
    PlayVoiceClickListener(LiveChatAdapter adapter, MessageBean bean, VoiceViewHolder holder, int position){
    	super();
    	this.adapter = adapter;
    	this.bean = bean;
    	this.holder = holder;
    	this.position = position;
    }
	@Override
	public void onClick(View v) {

		// The true flag is the only thing that sets this call apart from
		// PlayVoiceOtherClickListener, which passes false.
		adapter.playVoice(bean.getVoiceUrl(), holder, true, position);
	}

}
