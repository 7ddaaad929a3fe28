package com.evdaren.qorosqloud.ui.views.asyncImage;

/**
 * Told on the main thread once an image has been loaded.
 */
public interface ImageLoadListener {

	void onLoaded();
}
