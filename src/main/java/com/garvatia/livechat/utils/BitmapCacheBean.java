package com.garvatia.livechat.utils;

import android.graphics.Bitmap;

/**
 * A cached bitmap and how often it has been asked for.
 */
class BitmapCacheBean {
	private Bitmap bitmap;
	private int count;

	BitmapCacheBean(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	Bitmap getBitmap() {
		return bitmap;
	}

	void addCount() {
		count++;
	}

	int getCount() {
		return count;
	}
}
