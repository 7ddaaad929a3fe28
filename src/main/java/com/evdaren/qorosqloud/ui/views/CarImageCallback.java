/*
 * Takes a response for a CarImage and loads its first entry as an image request through the
 * ImageLoader; ImageLoadCallback then puts the result into the image.
 */
package com.evdaren.qorosqloud.ui.views;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.ui.views.asyncImage.ImageLoader;
import com.evdaren.qorosqloud.ui.views.asyncImage.ImageRequest;

class CarImageCallback implements ResponseListener {
	private final ImageLoader callback;
	final CarImage image;

	CarImageCallback(CarImage image, ImageLoader callback) {
		this.image = image;
		this.callback = callback;
	}

	@Override
	public void onResponse(String[] response) {
		// A null response, an empty array or a blank first entry is ignored, and the image's
		// loader stays set.
		if (response != null && response.length != 0
				&& !TextUtils.isEmpty(response[0])) {
			ImageRequest request = new ImageRequest(response[0]);
			callback.load(image.getContext(), request, new ImageLoadCallback(this,
					callback));
			image.loader = null;
		}
	}
}
