/*
 * Runs on a background thread started in onCreate. It loads the bitmap at the given URL through
 * the activity's ImageManager and saves it under the name "head". Load and I/O failures are only
 * logged.
 */
package com.garvatia.livechat;

import com.garvatia.livechat.utils.BitmapLoadException;

import java.io.IOException;

class HeadImageSaver implements Runnable {
	final LiveChatActivity activity;
	private final String imageUrl;

	HeadImageSaver(LiveChatActivity activity, String imageUrl) {
		this.activity = activity;
		this.imageUrl = imageUrl;
	}

	@Override
	public void run() {
		try {
			activity.im.saveFile(activity.im.getBitmap(imageUrl), "head");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (BitmapLoadException e) {
			e.printStackTrace();
		}
	}
}
