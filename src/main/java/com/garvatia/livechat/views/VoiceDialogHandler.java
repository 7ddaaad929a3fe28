package com.garvatia.livechat.views;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.garvatia.livechat.utils.Constants;

/**
 * Gets the recorder's messages: the volume (arg1) sets the level of the dialog's volume image;
 * errors are logged.
 */
class VoiceDialogHandler extends Handler {
	final VoiceDialog dialog;

	VoiceDialogHandler(VoiceDialog dialog) {
		super(Looper.getMainLooper());
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case Constants.MSG_REC_VOLUM:
			if (dialog.img != null)
				dialog.img.setImageLevel(msg.arg1);
			break;
		case Constants.MSG_REC_STARTED:
		case Constants.MSG_REC_STOPPED:
			break;
		default:
			Log.e("VoiceDialogHandler", "recording error " + msg.what);
			break;
		}
	}
}
