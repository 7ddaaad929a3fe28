/*
 * Drives the message box ListView: setMessages installs the list and a parallel list of Boolean
 * check flags, one per message, and getView binds each row, with an optional footer view as one
 * extra last row. The tap and long-press listeners are shared by all rows and read the row index
 * from the item layout's tag. In select mode rows show checkboxes; toggles, selectAll and
 * notifyCheckedIds turn the flags into counts or message ids for the MessageBoxSelectionListener.
 * Until setMessages runs, messages and checkedStates are null, getCount returns 0 and the
 * selection setters only store the mode.
 */
package com.evdaren.qorosqloud.ui.messagebox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.Message2;
import com.evdaren.qorosqloud.ui.utils.AppUtils;
import com.evdaren.qorosqloud.ui.views.asyncImage.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

public class MessageBoxAdapter extends BaseAdapter {
	
	Context context;
	/**
	 * One Boolean per message at the same index, rebuilt by setMessages and left null for an empty
	 * list.
	 */
	ArrayList checkedStates;
	List messages;
	boolean selectMode;
	private LayoutInflater inflater;
	ListView listView;
	
	MessageBoxSelectionListener listener;
	
	/**
	 * When set, it is shown as one extra row after the messages and counted by getCount.
	 */
	private View footerView;
	
	private View.OnClickListener clickListener = new MessageItemClickListener(this);
	private View.OnLongClickListener longClickListener = new MessageItemLongClickListener(this);
	
	public MessageBoxAdapter(Context context, LayoutInflater inflater,ListView listView){
		this.context = context;
		this.inflater = inflater;
		this.listView = listView;
	}
	
	private void addCheckedState(){
		if(this.checkedStates==null){
			this.checkedStates = new ArrayList();
		}
		this.checkedStates.add(false);
	}
	
	public void clearFooter(){
		this.footerView = null;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Reports just this row's id through onSelectedIdsChanged and leaves checkedStates untouched.
	 */
	public void notifyItemSelected(int position) {
		Message2 message = (Message2)this.messages.get(position);
		if(this.listener!=null){
			this.listener.onSelectedIdsChanged( new int[]{message.getId()} );
		}
	}
	
	public void setFooterView(View footerView){
			this.footerView = footerView;
			this.notifyDataSetChanged();
	}
	
	public void setListener(MessageBoxSelectionListener listener) {
		this.listener = listener;
	}

	/**
	 * Replaces the list and resets every check to false; for example, 3 messages give [false,
	 * false, false], while an empty list leaves checkedStates null.
	 */
	public void setMessages(List messages) {
		this.messages = messages;
		this.checkedStates = null;
		for(Object message : messages){
			this.addCheckedState();
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Leaving select mode clears all checks; the count is not reported to the listener again from
	 * here.
	 */
	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
		if(this.checkedStates!=null){
			if(!this.selectMode){
				for(int i =0; i<this.checkedStates.size(); i++){
					this.checkedStates.set(i, false);
				}
			}
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Acts only in select mode with check flags present; the reported count is the full size or 0,
	 * so 4 messages report 4 or 0.
	 */
	public void selectAll(boolean selectAll){
		boolean newState = selectAll;
		if(this.checkedStates!=null&&this.selectMode){
			for(int i =0; i<this.checkedStates.size(); i++){
				this.checkedStates.set(i,newState);
			}
			if(listener!=null){//发出消息的选中个数
				listener.onSelectionCountChanged(selectAll?this.checkedStates.size():0);
			}
			this.notifyDataSetChanged();
		}
	}
	
	public boolean isSelectMode() {
		return selectMode;
	}

	/**
	 * Works in two passes, first collecting the indices of checked rows and then mapping each to
	 * its message id; for example, flags [true, false, true] give the ids of messages 0 and 2.
	 * Without a listener nothing is reported.
	 */
	public void notifyCheckedIds(){
		List list = new ArrayList();
		for(int i=0; i< this.checkedStates.size();i++){
			boolean checked = (Boolean)checkedStates.get(i);
			if(checked){
				list.add(i);
			}
		}
		if(listener!=null){
			int[] ids = new int[list.size()];
			for(int i=0; i< list.size();i++){
				ids[i] = ((Message2)this.messages.get((Integer)list.get(i))).getId();
			}
			this.listener.onSelectedIdsChanged(ids);
		}
	}
	
	@Override
	public int getCount() {
		// The footer adds one row: 5 messages and a footer give 6, with the footer at index 5.
		return this.messages==null?0:(this.footerView!=null?messages.size() + 1:messages.size());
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
		// The footer is returned as it is, so it gets no holder, tag or listeners.
		if(this.footerView!=null&&position==this.getCount() -1){
			convertView = this.footerView;
		}else{
			MessageBoxViewHolder holder;
			if(convertView==null){
				holder = new MessageBoxViewHolder(this);
				convertView = inflater.inflate(R.layout.item_message_box_layout, null);
				holder.checkBox = (CheckBox)convertView.findViewById(R.id.mb_check_item);
				holder.icon = (AsyncImageView)convertView.findViewById(R.id.mb_icon);
				holder.title = (TextView)convertView.findViewById(R.id.mb_title);
				holder.content = (TextView)convertView.findViewById(R.id.mb_content);
				holder.timeText = (TextView)convertView.findViewById(R.id.mb_time);
				holder.rightImage = (ImageView)convertView.findViewById(R.id.attr_right_image);
				holder.readView = convertView.findViewById(R.id.is_read_view);
				holder.tipsImage = (ImageView)convertView.findViewById(R.id.message_tips_image);
				holder.itemLayout = (ViewGroup)convertView.findViewById(R.id.item_layout);
				convertView.setTag(holder);
			}else{
				holder = (MessageBoxViewHolder)convertView.getTag();
				// A recycled view with no holder, such as the footer coming back because all rows
				// share one view type, is replaced by a freshly inflated row.
				if(holder == null) {
					holder = new MessageBoxViewHolder(this);
					convertView = inflater.inflate(R.layout.item_message_box_layout, null);
					holder.checkBox = (CheckBox)convertView.findViewById(R.id.mb_check_item);
					holder.icon = (AsyncImageView)convertView.findViewById(R.id.mb_icon);
					holder.title = (TextView)convertView.findViewById(R.id.mb_title);
					holder.content = (TextView)convertView.findViewById(R.id.mb_content);
					holder.timeText = (TextView)convertView.findViewById(R.id.mb_time);
					holder.rightImage = (ImageView)convertView.findViewById(R.id.attr_right_image);
					holder.readView = convertView.findViewById(R.id.is_read_view);
					holder.tipsImage = (ImageView)convertView.findViewById(R.id.message_tips_image);
					holder.itemLayout = (ViewGroup)convertView.findViewById(R.id.item_layout);
					convertView.setTag(holder);
				}
			}
			// Check flags are read only in select mode, where each row's checkbox mirrors its
			// entry.
			if(this.selectMode){
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setChecked((Boolean)this.checkedStates.get(position));
				holder.rightImage.setVisibility(View.GONE);
			}else{
				holder.checkBox.setVisibility(View.GONE);
				holder.rightImage.setVisibility(View.VISIBLE);
			}
			holder.itemLayout.setSelected(false);
			// The index tag is reset on every bind because recycled rows move between positions.
			holder.itemLayout.setTag(position);
			holder.itemLayout.setOnClickListener(clickListener);
			holder.itemLayout.setOnLongClickListener(longClickListener);
			Message2 message = (Message2)messages.get(position);
			holder.setTipsVisible(message.isReaded());
			holder.readView.setVisibility(View.GONE);
			holder.title.setText(message.getTitle());
			holder.content.setText(message.getContent());
			// sendTime times 1000L is computed as a long, so a large value does not overflow int;
			// a value of 1 becomes 1000.
			holder.timeText.setText(AppUtils.formatDate(message.getSendTime()*1000L, "yyyy-MM-dd HH:mm"));
		}
		
		return convertView;
	}

}
