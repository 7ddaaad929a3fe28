/*
 * Turns a tapped location row into an outgoing chat message built from the row's location and
 * address. The message is added to the chat list and sent through the dialog. When offline, a
 * server-unavailable notice is shown instead.
 */
package com.garvatia.livechat.views;

import android.view.View;
import android.widget.AdapterView;

import com.garvatia.livechat.beans.MessageBean;
import com.garvatia.livechat.utils.Utils;

class LocationItemClickListener implements AdapterView.OnItemClickListener{

	final LocationDialog dialog;
	
	LocationItemClickListener(final LocationDialog dialog){this.dialog=dialog;}
	
	@Override
	public void onItemClick(AdapterView adapterview, View v, int pos, long l) {
		if( Utils.isNetworkConnected(dialog.context) ){
			MessageBean bean = new MessageBean(
					0,
					dialog.headUrl,
					(String) dialog.locationList.get(pos)+" "+(String) dialog.addressList.get(pos),
					null,
					null,
					0,
					6,
					System.currentTimeMillis(),
					false,
					dialog.mUserId
					);
			int id = dialog.clv.addMessage(bean,true);
			// Keeps the id from addMessage so the send result can later update this same entry.
			bean.setId(id);
			dialog.sendLocation(bean.getMsg(), bean);
		}else{
			Utils.showServerUnavailable(dialog.context);
		}
		
		// Runs in both branches, so the dialog closes whether or not anything was sent.
		dialog.dismiss();
	}

}
