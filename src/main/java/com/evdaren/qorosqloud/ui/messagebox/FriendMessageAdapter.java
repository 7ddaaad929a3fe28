/*
 * Binds friend invitations to a ListView, each row showing the inviter's icon, nickname and
 * message with accept and refuse buttons, or a checkbox in selection mode. checkedStates is a list
 * of Booleans kept index for index with items: the constructor adds one false per item and
 * removeItem drops both entries together. Accept and refuse taps go through
 * FriendMessageClickListener to sendHandleRequest, whose FriendActionCallback removes the row on
 * success. Every notifyDataSetChanged also tells the owner, a FriendMessageFragment through
 * onSettingChanged or an ActivityFriendMessage through markSettingChanged.
 */
package com.evdaren.qorosqloud.ui.messagebox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.InvitationActionRequest;
import com.evdaren.qorosqloud.response.InvitationInfo;
import com.evdaren.qorosqloud.ui.activitys.messagebox.ActivityFriendMessage;
import com.evdaren.qorosqloud.ui.message.FriendMessageFragment;
import com.evdaren.qorosqloud.ui.views.achievement.IconCircle;

import java.util.ArrayList;
import java.util.List;

public class FriendMessageAdapter extends BaseAdapter {
	
	/**
	 * Package-private so the click listener, view holder and callback can read and change these
	 * directly.
	 */
	Context context;
	ArrayList checkedStates;
	List items;
	boolean selectionMode = false;
	/**
	 * Only the two owner types checked in notifyDataSetChanged are told of changes; any other
	 * object is just held.
	 */
	private Object owner;
	private ListView listView;
	FriendCountListener countListener;
	
	/**
	 * One listener serves every row and tells rows apart by the position stored in each view's
	 * tag.
	 */
	private View.OnClickListener clickListener = new FriendMessageClickListener(this);
	
	public FriendMessageAdapter(Context context,ListView listView,List items, Object owner){
		this.owner = owner;
		this.context = context;
		this.listView = listView;
		this.items = items;
		this.checkedStates = new ArrayList();
		for(Object item:items){
			// Each item is cast to InvitationInfo, so a list holding any other type fails here, at
			// construction.
			InvitationInfo invitation = (InvitationInfo)item;
			this.checkedStates.add(false);
		}
	}
	
	/**
	 * An out-of-range index, -1 included, only refreshes the list instead of throwing.
	 */
	void removeItem(int position){
		if(position < 0 || position >= this.items.size()){
			this.notifyDataSetChanged();
		}else{
			this.items.remove(position);
			this.checkedStates.remove(position);
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Sends action 1 to accept or 2 to refuse for the inviter's user id; the row stays until the
	 * reply, and the callback finds it again by its invitation object rather than by this index.
	 */
	final void sendHandleRequest(boolean isAccept,int position) {
		InvitationInfo info = (InvitationInfo)this.items.get(position);
		int targetUserId =info.getFromUserId();
		InvitationActionRequest request = new InvitationActionRequest(this.context);
		if(isAccept){//接受邀请
			request.setAction(1);
		}else{//拒绝邀请
			request.setAction(2);
		}
		request.setTargetUserId(targetUserId);
		request.setResultListener(new FriendActionCallback(this,position));
		request.execute();
	}

	
	public void setCountListener(
			FriendCountListener countListener) {
		this.countListener = countListener;
	}


	/**
	 * Turning selection mode off clears every check; countListener is not called from here.
	 */
	public void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;
		if(this.checkedStates!=null){
			if(!this.selectionMode){
				for(int i =0; i<this.checkedStates.size(); i++){
					this.checkedStates.set(i,false);
				}
			}
			this.notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return items==null?0:items.size();
	}

	@Override
	public Object getItem(int position) {
		return items==null?null:items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendMessageViewHolder holder;
		if(convertView==null){
			holder = new FriendMessageViewHolder(this);
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_friend_message_layout, parent,false);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.mb_check_item);
			holder.icon = (IconCircle)convertView.findViewById(R.id.mb_icon);
			holder.title = (TextView)convertView.findViewById(R.id.mb_title);
			holder.content = (TextView)convertView.findViewById(R.id.mb_content);
			holder.refuseButton = (ImageButton)convertView.findViewById(R.id.refused_btn);
			holder.acceptButton = (ImageButton)convertView.findViewById(R.id.accept_btn);
			holder.itemLayout = (ViewGroup)convertView.findViewById(R.id.item_layout);
			convertView.setTag(holder);
		}else{
			holder = (FriendMessageViewHolder)convertView.getTag();
		}
		InvitationInfo info = (InvitationInfo)this.items.get(position);
		// Needs a check flag for every position, which the constructor and removeItem keep in step
		// with items.
		holder.checkBox.setChecked((Boolean)this.checkedStates.get(position));
		holder.setActionsVisible(this.selectionMode);
		holder.icon.setCircleCrop(false);
		// The placeholder drawable is set first, then the load from the invitation's icon URL is
		// started.
		holder.icon.setImageResId(R.drawable.ps_default);
		holder.icon.setImageUrlAndLoad(info.getIcon());
		holder.content.setText(info.getInvitationMessage());
		holder.title.setText(info.getNickname());
		// Tags are rewritten on every bind because a recycled row may now show a different
		// position.
		holder.itemLayout.setTag(position);
		holder.refuseButton.setTag(position);
		holder.acceptButton.setTag(position);
		holder.itemLayout.setOnClickListener(this.clickListener);
		holder.refuseButton.setOnClickListener(this.clickListener);
		holder.acceptButton.setOnClickListener(this.clickListener);
		
		return convertView;
	}

	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Refreshing the list also notifies the owner; an owner of any other type only gets the
		// refresh.
		if(this.owner instanceof FriendMessageFragment){
			FriendMessageFragment messageBoxFragment = (FriendMessageFragment)owner;
			messageBoxFragment.onSettingChanged();
		}else if(this.owner instanceof ActivityFriendMessage){
			ActivityFriendMessage messageBox = (ActivityFriendMessage)this.owner;
			messageBox.markSettingChanged();
		}
	}

}
