package com.evdaren.qorosqloud.ui.views.asyncImage;

/**
 * Told when an AsyncImageViewReload changes size, with the arguments of View.onSizeChanged.
 */
public interface ImageSizeCallback {

	void onSizeChanged(int w, int h, int oldw, int oldh);
}
