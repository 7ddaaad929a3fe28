/*
 * Handles the end of voice playback: it passes the drawable, holder and side flag to the adapter's
 * animStop, then sets nowPlayingPosition to -1 so that no row counts as playing.
 */
package com.garvatia.livechat.adapters;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

import com.garvatia.livechat.adapters.LiveChatAdapter.VoiceViewHolder;

class AnimStopCompletionListener implements MediaPlayer.OnCompletionListener {

    final LiveChatAdapter adapter;
    private final AnimationDrawable drawable;
    private final VoiceViewHolder holder;
    private final boolean left;

	AnimStopCompletionListener(LiveChatAdapter adapter, AnimationDrawable drawable, VoiceViewHolder holder, boolean left){
		super();
		this.adapter = adapter;
		this.drawable = drawable;
		this.holder = holder;
		this.left = left;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		adapter.animStop(drawable, holder, left);
		adapter.nowPlayingPosition = -1;
	}

}
