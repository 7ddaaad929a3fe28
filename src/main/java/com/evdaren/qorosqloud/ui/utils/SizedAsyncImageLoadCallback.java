/*
 * Used by loadImageSized, sets the first response string on the view through setImage, ignoring a
 * null or empty array and an empty first entry.
 */
package com.evdaren.qorosqloud.ui.utils;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.ui.views.asyncImage.AsyncImageViewReload;

class SizedAsyncImageLoadCallback implements ResponseListener {
	private final AsyncImageViewReload imageView;
	
	SizedAsyncImageLoadCallback(AsyncImageViewReload imageView) {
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
