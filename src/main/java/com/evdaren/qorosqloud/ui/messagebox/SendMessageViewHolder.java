/*
 * Holds the views of one row in a SendMessageAdapter list: paired left and right layouts, icons,
 * popup texts and images, plus a time label and a history layout.
 */
package com.evdaren.qorosqloud.ui.messagebox;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

class SendMessageViewHolder {
	
	ViewGroup leftLayout;
	ViewGroup rightLayout;
	TextView timeText;
	ViewGroup historyLayout;
	ImageView leftIcon;
	ImageView rightIcon;
	TextView leftPopupText;
	TextView rightPopupText;
	ImageView leftPopupImage;
	ImageView rightPopupImage;
	final SendMessageAdapter adapter;
	
	SendMessageViewHolder(SendMessageAdapter sendMessageAdapter){
		this.adapter = sendMessageAdapter;
	}
}
