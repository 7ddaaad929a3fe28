/*
 * Caches the views of one invitation row, which FriendMessageAdapter stores as the row view's tag
 * for reuse.
 */
package com.evdaren.qorosqloud.ui.messagebox;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evdaren.qorosqloud.ui.views.achievement.IconCircle;

class FriendMessageViewHolder {
	
	CheckBox checkBox;
	IconCircle icon;
	TextView title;
	TextView content;
	ImageButton refuseButton;
	ImageButton acceptButton;
	ViewGroup itemLayout;
	
	final FriendMessageAdapter adapter;
	
	FriendMessageViewHolder(FriendMessageAdapter adapter){
		this.adapter = adapter;
	}
	
	/**
	 * Selection shows only the checkbox, while browsing shows only the accept and refuse buttons;
	 * GONE views take no space and cannot be tapped.
	 */
	public void setActionsVisible(boolean selection) {
		if(selection){
			checkBox.setVisibility(View.VISIBLE);
			refuseButton.setVisibility(View.GONE);
			acceptButton.setVisibility(View.GONE);
		}else{
			checkBox.setVisibility(View.GONE);
			refuseButton.setVisibility(View.VISIBLE);
			acceptButton.setVisibility(View.VISIBLE);
		}
	}
}
