package com.garvatia.livechat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Told one second after a recording starts: from then on the recording is long enough to send.
 */
class RecordLengthHandler extends Handler {
	final LiveChatActivity activity;

	RecordLengthHandler(LiveChatActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.isRecordLongEnough = true;
	}
}
