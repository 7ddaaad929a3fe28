/*
 * Starts playback of a voice message on click, giving adapter.playVoice the message's voice URL,
 * the holder and the row position.
 */
package com.garvatia.livechat.adapters;

import android.view.View;

import com.garvatia.livechat.adapters.LiveChatAdapter.VoiceViewHolder;
import com.garvatia.livechat.beans.MessageBean;

class PlayVoiceOtherClickListener implements View.OnClickListener {
    final LiveChatAdapter adapter;
    private final MessageBean bean;
    private final VoiceViewHolder holder;
    private final int position;
    
    PlayVoiceOtherClickListener(LiveChatAdapter adapter, MessageBean bean, VoiceViewHolder holder, int position){
    	super();
    	this.adapter = adapter;
    	this.bean = bean;
    	this.holder = holder;
    	this.position = position;
    }

	@Override
	public void onClick(View v) {

		// Passes false where PlayVoiceClickListener passes true; both listeners otherwise make the
		// same call.
		adapter.playVoice(bean.getVoiceUrl(), holder, false, position);
	}

}
