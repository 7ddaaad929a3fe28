/*
 * Sets the first string of an image request's response on the view through setImage; a null or
 * empty array or an empty first entry is ignored, leaving the view as it was.
 */
package com.evdaren.qorosqloud.ui.utils;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.ui.views.asyncImage.AsyncImageViewReload;

class AsyncImageLoadCallback implements ResponseListener {
	private final AsyncImageViewReload imageView;

	AsyncImageLoadCallback(AsyncImageViewReload imageView) {
		this.imageView = imageView;
	}

	@Override
	public void onResponse(String[] response) {
		if (response == null || response.length == 0) {
			return;
		}
		if (TextUtils.isEmpty(response[0])) {
			return;
		}
		imageView.setImage(response[0]);
	}
}
