/*
 * Handles a tap on a message row: outside select mode it opens ActivitySendMessage with every
 * message of the tapped one's type, and inside select mode it toggles that row's check and reports
 * the new count.
 */
package com.evdaren.qorosqloud.ui.messagebox;

import android.content.Intent;
import android.view.View;

import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.response.Message2;
import com.evdaren.qorosqloud.ui.activitys.messagebox.ActivitySendMessage;

import java.util.ArrayList;

class MessageItemClickListener implements View.OnClickListener {

	final MessageBoxAdapter adapter;

	MessageItemClickListener(MessageBoxAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer)v.getTag();
		if(!this.adapter.selectMode){
			Message2 message = (Message2)this.adapter.messages.get(position);
			message.isReaded();
			//开始发消息
			Intent intent = new Intent(this.adapter.context,ActivitySendMessage.class);
			ArrayList arrayList = new ArrayList();
			ArrayList list = new ArrayList();
			// Collects the ids and objects of every message sharing the tapped message's type, the
			// tapped one included, and reports the ids through onReplyIds.
			for(Object msg : this.adapter.messages){
				Message2 msg2 = (Message2)msg;
				if(msg2.getMessageType() == message.getMessageType()){
					list.add(msg2.getId());
					arrayList.add(msg2);
				}
			}
			if(!list.isEmpty()){
				if(this.adapter.listener!=null){
					int[] ids = new int[list.size()];
					for(int i=0; i<list.size();i++){
						ids[i] = (Integer)list.get(i);
					}
					this.adapter.listener.onReplyIds(ids);
				}
			}
			// The intent carries only a key, the adapter's toString; the matching messages are
			// stored in HashtableCache under that key with datas_key.
			intent.putExtra("dtus", this.adapter.toString());
			HashtableCache.put(this.adapter.toString(), "datas_key", arrayList);
			this.adapter.context.startActivity(intent);
		}else{
			// Flips this row's check, recounts every flag for the listener, then redraws so the
			// checkbox follows.
			this.adapter.checkedStates.set(position, !((Boolean)this.adapter.checkedStates.get(position)));
			if(this.adapter.listener!=null){
				int count = 0;
				for(Object state : this.adapter.checkedStates){
					if((Boolean)state){
						count++;
					}
				}
				this.adapter.listener.onSelectionCountChanged(count);
			}
			this.adapter.notifyDataSetChanged();
		}
	}

}
