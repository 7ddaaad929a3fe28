/*
 * Holds the child views of one settings row and switches between its two divider lines and between
 * its value layout and switch layout. bindItem calls showLine and showLayout2 to pick the parts.
 * It then calls a style method, which sets the background and returns the view that should receive
 * clicks, or null when the row is disabled.
 */
package com.evdaren.qorosqloud.ui.friend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;

class SettingViewHolder{
	
	TextView headerView;
	TextView line1View;
	TextView line2View;
	
	ViewGroup layout1;
	ViewGroup layout2;
	
	TextView nameView;
	TextView valueView;
	ImageView rightIconView;
	
	Button switchButton;
	TextView switchNameView;
	
	final SettingListAdapter adapter;
	
	SettingViewHolder(SettingListAdapter adapter){
		this.adapter = adapter;
	}
	
	/**
	 * Hides both lines first so a recycled row never shows both, and returns the shown line so the
	 * caller can hide it again.
	 */
	public View showLine(boolean first){
		View targetLine = null;
		this.hideLines();
		if (first){
			line1View.setVisibility(View.VISIBLE);
			targetLine = line1View;
		} else {
			line2View.setVisibility(View.VISIBLE);
			targetLine = line2View;
		}
		return targetLine;
	}
	
	public void hideLines(){
		line1View.setVisibility(View.GONE);
		line2View.setVisibility(View.GONE);
	}
	
	public void showLayout2(boolean visible){
		layout1.setVisibility(View.GONE);
		layout2.setVisibility(View.GONE);
		if (visible){
			layout2.setVisibility(View.VISIBLE);
		} else {
			layout1.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Returns layout1 only when enabled; otherwise the right arrow icon is made invisible and no
	 * click target is returned.
	 */
	public View applyLayout1Style(boolean enabled, boolean highlighted){
		View view = null;
		layout1.setBackgroundResource(R.color.white);
		if (enabled){
			if (highlighted){
				layout1.setBackgroundResource(R.drawable.btn_white_bg_pass);
			} else {
				layout1.setBackgroundResource(R.drawable.btn_white_bg_pass);
			}
			rightIconView.setVisibility(View.VISIBLE);
			view = layout1;
		} else {
			rightIconView.setVisibility(View.INVISIBLE);
		}
		return view;
	}
	
	/**
	 * Enabled rows get the gray pressed background when highlighted and the white one otherwise.
	 */
	public View applyLayout2Style(boolean enabled, boolean highlighted){
		View view = null;
		layout2.setBackgroundResource(R.color.white);
		if (enabled){
			if (highlighted){
				layout2.setBackgroundResource(R.drawable.btn_gray_bg_pass);
			} else {
				layout2.setBackgroundResource(R.drawable.btn_white_bg_pass);
			}
			view = layout2;
		}
		return view;
	}
	
	/**
	 * Every digit, letter and underscore becomes an asterisk, so ab-12 becomes **-** while other
	 * characters stay.
	 */
	public String maskText(String text){
		return text.replaceAll("\\d|\\w", "*");
	}
	
	public void setSwitchSelected(boolean selected){
		switchButton.setSelected(selected);
	}

	public void setHeaderVisible(boolean visible){
		if (visible){
			headerView.setVisibility(View.VISIBLE);
		} else {
			headerView.setVisibility(View.GONE);
		}
	}
	
}
