package com.evdaren.qorosqloud.ui.views.asyncImage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows an image loaded from an address in the background.
 */
public class AsyncImageView extends ImageView {

	public AsyncImageView(Context context) {
		super(context);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Shows the image at url once it is loaded, then tells listener (which may be null).
	 */
	public void loadImage(String url, ImageLoadListener listener) {
		ImageLoader loader = new ImageLoader();
		loader.load(getContext(), new ImageRequest(url), new ShowImageTask(this, loader, listener));
	}
}
