package com.evdaren.qorosqloud.ui.activitys;

import java.io.File;

class PreviewImageLoader implements Runnable {
	final ActivityPreviewPhoto activity;

	PreviewImageLoader(ActivityPreviewPhoto activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		File file = new File(activity.photoPath);
		if (file.exists() || file.isFile()) {
			activity.previewBitmap = ActivityPreviewPhoto.compressBitmapFor(activity, 200);
			activity.handler.sendEmptyMessage(1);
		}
	}
}
