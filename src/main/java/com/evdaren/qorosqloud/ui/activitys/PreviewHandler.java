package com.evdaren.qorosqloud.ui.activitys;

import android.os.Handler;
import android.os.Message;

class PreviewHandler extends Handler {
	final ActivityPreviewPhoto activity;

	PreviewHandler(ActivityPreviewPhoto activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (activity.previewBitmap != null) {
				activity.previewImage.setImageBitmap(activity.previewBitmap);
			}
			break;
		}
	}
}
