/*
 * Handles taps on an invitation row's buttons and layout, finding the row by the Integer index
 * tagged on the tapped view.
 */
package com.evdaren.qorosqloud.ui.messagebox;

import android.view.View;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.InvitationInfo;

class FriendMessageClickListener implements View.OnClickListener {

	final FriendMessageAdapter adapter;

	FriendMessageClickListener(FriendMessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer)v.getTag();
		// An index tag from a row drawn before a removal can lie past the end; such taps are
		// ignored.
		if(position < this.adapter.items.size()){
			InvitationInfo message = (InvitationInfo)this.adapter.items.get(position);
			if(!this.adapter.selectionMode){//浏览状态，非选择状态受理邀请操作
				// A tap on the row layout matches neither case and does nothing outside selection
				// mode.
				switch(v.getId()){
					case R.id.refused_btn:
						this.adapter.sendHandleRequest(false,position);
						break;
					case R.id.accept_btn:
						this.adapter.sendHandleRequest(true,position);
						break;
				}
			}else{//选择状态下变更选择情况
				// Flips this row's check, then recounts all checks; for example, [true, false,
				// true] reports 2.
				this.adapter.checkedStates.set(position, !((Boolean)this.adapter.checkedStates.get(position)));
				if(this.adapter.countListener!=null){
					int count = 0;
					for(Object state : this.adapter.checkedStates){
						if((Boolean)state){
							count++;
						}
					}
					this.adapter.countListener.onSelectionCountChanged(count);
				}
				this.adapter.notifyDataSetChanged();
			}
		}
	}

}
