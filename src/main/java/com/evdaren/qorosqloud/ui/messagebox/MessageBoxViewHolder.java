/*
 * Caches the views of one message box row; they are filled once per inflated layout and kept as
 * the row's tag so getView can reuse them.
 */
package com.evdaren.qorosqloud.ui.messagebox;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdaren.qorosqloud.ui.views.asyncImage.AsyncImageView;

class MessageBoxViewHolder {
	
	CheckBox checkBox;
	AsyncImageView icon;
	TextView title;
	TextView content;
	TextView timeText;
	ViewGroup itemLayout;
	ImageView rightImage;
	ImageView tipsImage;
	View readView;
	final MessageBoxAdapter adapter;
	
	MessageBoxViewHolder(MessageBoxAdapter adapter){
		this.adapter = adapter;
	}
	
	/**
	 * The tips image shows only for unread messages and is hidden, taking no space, once a message
	 * is read.
	 */
	public void setTipsVisible(boolean isReaded) {
		if(isReaded){
			this.tipsImage.setVisibility(View.GONE);
		}else{
			this.tipsImage.setVisibility(View.VISIBLE);
		}
	}
}
