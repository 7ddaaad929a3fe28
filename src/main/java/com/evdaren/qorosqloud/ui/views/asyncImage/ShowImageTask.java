package com.evdaren.qorosqloud.ui.views.asyncImage;

/**
 * Puts the loaded bitmap into its view, then hands on to the caller's listener.
 */
class ShowImageTask extends AsyncImageTask {
	private final AsyncImageView view;
	private final ImageLoader loader;
	private final ImageLoadListener listener;

	ShowImageTask(AsyncImageView view, ImageLoader loader, ImageLoadListener listener) {
		this.view = view;
		this.loader = loader;
		this.listener = listener;
	}

	@Override
	public void onLoaded() {
		view.setImageBitmap(loader.getBitmap());
		if (listener != null) {
			listener.onLoaded();
		}
	}
}
