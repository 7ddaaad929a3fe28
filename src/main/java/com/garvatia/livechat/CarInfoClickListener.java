package com.garvatia.livechat;

import android.view.View;

import com.garvatia.livechat.beans.MessageBean;
import com.garvatia.livechat.utils.Utils;

/**
 * Sends the agent the car's information and location (a type 6 message).
 */
class CarInfoClickListener implements View.OnClickListener {
	final LiveChatActivity activity;

	CarInfoClickListener(LiveChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (Utils.isNetworkConnected(activity)) {
			String carInfo = activity.getCarInfo();
			MessageBean mb = new MessageBean(0, LiveChatActivity.getHeadImgURL(), carInfo, null,
					null, 0, 6, System.currentTimeMillis(), false, activity.mUserId);
			int id = activity.clv.addMessage(mb, true);
			mb.setId(id);
			activity.sendMsg(carInfo, null, mb, activity.isServerAvailable);
			activity.notSendCarInfo = false;
		} else
			Utils.showNetUnavailable(activity);
	}
}
