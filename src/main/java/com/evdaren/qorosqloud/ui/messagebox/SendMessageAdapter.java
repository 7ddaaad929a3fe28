package com.evdaren.qorosqloud.ui.messagebox;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.Message2;
import com.evdaren.qorosqloud.ui.utils.AppUtils;

import java.util.Calendar;
import java.util.List;

/**
 * Adapter for a message conversation. It shows a time header when the day changes and a history
 * marker at one row.
 */
public class SendMessageAdapter extends BaseAdapter {
	
	private ListView listView;
	private List messages;
	private LayoutInflater inflater;
	private String[] weekNames = null;
	/**
	 * Index of the row that shows the history marker; -1 until setMessages runs.
	 */
	private int historyPosition = -1;
	
	public SendMessageAdapter(Context context, LayoutInflater inflater,ListView listView){
		this.inflater = inflater;
		this.listView = listView;
		this.weekNames = context.getResources().getStringArray(R.array.weeks);
	}
	
	/**
	 * Takes milliseconds. Today's messages show the time only, other days add the date, and the
	 * weekday name is put in front.
	 */
	public String formatTime(long timestamp){
		String time = AppUtils.formatDate(timestamp, (AppUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd").equals(AppUtils.formatDate(timestamp, "yyyy-MM-dd"))? "hh:mm":"yyyy/MM/dd HH:mm"));
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timestamp);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes 0 to 6. weekNames needs
		// seven entries starting with Sunday.
		String week = weekNames[cal.get(Calendar.DAY_OF_WEEK) - 1];
		return week+","+time;
	}
	
	public void scrollToBottom(){
		// Selects the last row; 10 messages select index 9.
		this.listView.setSelection(this.getCount()-1);
	}
	
	/**
	 * The marker goes on the row just before the first unread message, searching from index 1. For
	 * example, read, read, unread, unread gives 1. If no later message is unread it goes on the
	 * last row; an empty list gives -1.
	 */
	public void setMessages(List messages) {
		this.historyPosition = -1;
		this.messages = messages;
		for(int i=0; i< this.messages.size()-1;i++){
			Message2 temp =  (Message2)this.messages.get(i+1);
			if(!temp.isReaded()){
				this.historyPosition = i;
				Log.e("", "positionHistory = "+this.historyPosition);
				break;
			}
		}
		if(this.historyPosition<0){
			this.historyPosition = this.messages.size() -1;
		}
		Log.e("", "positionHistory = "+this.historyPosition);
	}
	
	/**
	 * Takes seconds and compares calendar dates, so 23:59 and 00:01 the next day count as
	 * different days.
	 */
	public boolean isDifferentDay(long timeInSeconds1,long timeInSeconds2){
		return !AppUtils.formatDate(timeInSeconds1*1000, "yyyy-MM-dd").equals(AppUtils.formatDate(timeInSeconds2*1000, "yyyy-MM-dd"));
	}

	@Override
	public int getCount() {
		return this.messages==null?0:messages.size();
	}

	@Override
	public Object getItem(int position) {
		return this.messages==null?null:this.messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SendMessageViewHolder holder = new SendMessageViewHolder(this);
		 if(convertView==null){
			convertView = inflater.inflate(R.layout.item_send_msg_layout, null);
			 holder.leftLayout = (ViewGroup)convertView.findViewById(R.id.item_left_layout);
			 holder.rightLayout = (ViewGroup)convertView.findViewById(R.id.item_right_layout);
			 holder.timeText = (TextView)convertView.findViewById(R.id.time_text);
			 holder.historyLayout = (ViewGroup)convertView.findViewById(R.id.history_text);
			 holder.leftPopupText = (TextView)convertView.findViewById(R.id.text_popup_left);
			 holder.rightPopupText = (TextView)convertView.findViewById(R.id.text_popup_right);
			 holder.leftIcon = (ImageView)convertView.findViewById(R.id.icon_left);
			 holder.rightIcon = (ImageView)convertView.findViewById(R.id.icon_right);
			 holder.leftPopupImage = (ImageView)convertView.findViewById(R.id.image_popup_left);
			 holder.rightPopupImage = (ImageView)convertView.findViewById(R.id.image_popup_right);
			convertView.setTag(holder);
		 }else{
			 holder = (SendMessageViewHolder)convertView.getTag();
		 }
		// Only the left bubble is filled; the right side is hidden on every bind.
		holder.rightLayout.setVisibility(View.GONE);
		holder.rightPopupImage.setVisibility(View.GONE);
		Message2 message = (Message2)this.messages.get(position);
		holder.leftPopupText.setText(message.getContent());
		holder.timeText.setText(formatTime(message.getSendTime()*1000L));
		if(position == 0){//等于零时一定显示
			holder.timeText.setVisibility(View.VISIBLE);
		}else{
			Message2 previousMessage = (Message2)this.messages.get(position -1);
			boolean different = isDifferentDay(message.getSendTime(), previousMessage.getSendTime());
			if(different){
				holder.timeText.setVisibility(View.VISIBLE);
			}else{
				holder.timeText.setVisibility(View.GONE);
			}
		}
		// Hide the marker first, so a recycled row that had it does not keep it.
		holder.historyLayout.setVisibility(View.GONE);
		Log.e("", " position = "+position+",positionHistory = "+this.historyPosition);
		if(this.historyPosition == position){
			Log.e("", " position positionHistory = "+this.historyPosition);
			holder.historyLayout.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
