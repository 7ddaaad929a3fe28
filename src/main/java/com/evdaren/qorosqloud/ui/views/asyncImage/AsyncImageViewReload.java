package com.evdaren.qorosqloud.ui.views.asyncImage;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * An AsyncImageView that tells an ImageSizeCallback of each size change, so that an image sized to
 * the view can be loaded again, and lets a DrawCallback draw over its image.
 */
public class AsyncImageViewReload extends AsyncImageView {

	private ImageSizeCallback sizeCallback;
	private DrawCallback coverDrawer;

	public AsyncImageViewReload(Context context) {
		super(context);
	}

	public AsyncImageViewReload(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AsyncImageViewReload(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Shows the image at url once it is loaded.
	 */
	public void setImage(String url) {
		loadImage(url, null);
	}

	public void setImageSizeCallback(ImageSizeCallback callback) {
		this.sizeCallback = callback;
	}

	public void setCoverDrawer(DrawCallback drawer) {
		this.coverDrawer = drawer;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (sizeCallback != null) {
			sizeCallback.onSizeChanged(w, h, oldw, oldh);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (coverDrawer != null) {
			coverDrawer.onDraw(canvas);
		}
	}
}
