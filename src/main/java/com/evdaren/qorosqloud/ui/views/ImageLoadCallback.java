/*
 * When the loader finishes, stores its bitmap in the CarImage reached through the parent
 * CarImageCallback, then invalidates the image so it redraws.
 */
package com.evdaren.qorosqloud.ui.views;

import com.evdaren.qorosqloud.ui.views.asyncImage.AsyncImageTask;
import com.evdaren.qorosqloud.ui.views.asyncImage.ImageLoader;

class ImageLoadCallback extends AsyncImageTask {
	private final ImageLoader callback;
	final CarImageCallback parent;

	ImageLoadCallback(CarImageCallback parent, ImageLoader callback) {
		this.parent = parent;
		this.callback = callback;
	}

	@Override
	public void onLoaded() {
		parent.image.bitmap = callback.getBitmap();
		parent.image.invalidate();
	}
}
