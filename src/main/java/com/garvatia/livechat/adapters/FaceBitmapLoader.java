package com.garvatia.livechat.adapters;

import com.garvatia.livechat.utils.BitmapLoadException;

import java.io.IOException;

/**
 * Runnable that loads the bitmap at faceUrl through adapter.im, stores it in adapter.faceBitmap
 * and saves it under the name "head"; IOException and BitmapLoadException are only printed.
 */
class FaceBitmapLoader implements Runnable {
    final LiveChatAdapter adapter;
    private final String faceUrl;
	
	FaceBitmapLoader(LiveChatAdapter adapter, String faceUrl){
		super();
		this.adapter = adapter;
		this.faceUrl = faceUrl;
	}

	@Override
	public void run() {
		try {
			// Assigned before saving, so a failed save still leaves the loaded bitmap in place.
			adapter.faceBitmap = adapter.im.getBitmap(faceUrl);
			adapter.im.saveFile(adapter.faceBitmap, "head");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (BitmapLoadException e) {
			e.printStackTrace();
		}
	}
}
