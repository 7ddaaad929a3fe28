package com.garvatia.livechat;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.garvatia.livechat.beans.MessageBean;
import com.garvatia.livechat.utils.ResourceUtil;
import com.garvatia.livechat.utils.Utils;

import java.io.File;

/**
 * While recording: sliding above the voice button offers to cancel; releasing there cancels,
 * releasing on the button sends the record if it is long enough (a type 4 message).
 */
class VoiceTouchListener implements View.OnTouchListener {
	final LiveChatActivity activity;

	VoiceTouchListener(LiveChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only a recording started by the long click is handled; the button keeps its own touch
		// handling, which detects the long click.
		if (activity.vDialog == null || activity.mRecMicToMp3 == null)
			return false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (event.getY() < 0)
				activity.vDialog.changeToCancel();
			else
				activity.vDialog.changeToRecording();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean cancel = event.getAction() == MotionEvent.ACTION_CANCEL || event.getY() < 0;
			activity.mRecMicToMp3.stop();
			activity.dissmissVDialog();
			String path = activity.mRecMicToMp3.getFilePath();
			if (cancel) {
				new File(path).delete();
			} else if (!activity.isRecordLongEnough) {
				new File(path).delete();
				Utils.showShortToast(activity, activity.getResString(
						ResourceUtil.getStringId(activity, "livechat_record_too_short")));
			} else if (!Utils.isNetworkConnected(activity)) {
				Utils.showNetUnavailable(activity);
			} else {
				// recording began when the long click fired
				long millis = event.getEventTime() - event.getDownTime() - ViewConfiguration.getLongPressTimeout();
				long duration = Math.max(1, Math.round(millis / 1000.0));
				MessageBean mb = new MessageBean(0, LiveChatActivity.getHeadImgURL(), null, null,
						path, duration, 4, System.currentTimeMillis(), false, activity.mUserId);
				int id = activity.clv.addMessage(mb, true);
				mb.setId(id);
				activity.sendObject(path, null, mb, duration);
				activity.sendCarInfoAtFirst();
			}
			break;
		default:
			break;
		}
		return false;
	}
}
