package com.evdaren.qorosqloud.ui.views.asyncImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.ui.utils.AppUtils;

/**
 * A user picture cut to a circle under the view's own drawable (a photo frame set with
 * setImageResource). The picture is the default image until the server image of setImageId has
 * been loaded at the view's size, or a local bitmap given with setLocalBitmap.
 */
public class AsyncCircleImageViewReload extends ImageView {

	private String imageId;
	private Bitmap defaultImage;
	private Bitmap picture;
	private boolean requested;

	public AsyncCircleImageViewReload(Context context) {
		super(context);
	}

	public AsyncCircleImageViewReload(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AsyncCircleImageViewReload(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The server image id of the picture; it is loaded once the view has a size.
	 */
	public void setImageId(String id) {
		imageId = id;
		requested = false;
		picture = null;
		invalidate();
		requestImage();
	}

	public void setDefaultImage(int resId) {
		defaultImage = BitmapFactory.decodeResource(getResources(), resId);
		invalidate();
	}

	public void setLocalBitmap(Bitmap bitmap) {
		picture = bitmap;
		invalidate();
	}

	private void requestImage() {
		if (requested || TextUtils.isEmpty(imageId) || getWidth() == 0) {
			return;
		}
		requested = true;
		final String id = imageId;
		com.evdaren.qorosqloud.connect.request.ImageRequest request =
				new com.evdaren.qorosqloud.connect.request.ImageRequest(getContext(), imageId);
		request.setWidth(getWidth());
		request.setHeight(getHeight());
		request.setCallback(new ResponseListener() {
			@Override
			public void onResponse(String[] response) {
				if (response == null || response.length == 0 || TextUtils.isEmpty(response[0])) {
					return;
				}
				final ImageLoader loader = new ImageLoader();
				loader.load(getContext(), new ImageRequest(response[0]), new AsyncImageTask() {
					@Override
					public void onLoaded() {
						if (TextUtils.equals(id, imageId)) {
							setLocalBitmap(loader.getBitmap());
						}
					}
				});
			}
		});
		request.load();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw || h != oldh) {
			requested = false;
			requestImage();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap shown = picture != null ? picture : defaultImage;
		if (shown != null && getWidth() > 0 && getHeight() > 0) {
			int size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
					getHeight() - getPaddingTop() - getPaddingBottom());
			if (size > 0) {
				Bitmap scaled = Bitmap.createScaledBitmap(shown, size, size, true);
				float left = (getWidth() - size) >> 1;
				float top = (getHeight() - size) >> 1;
				Path path = new Path();
				path.addCircle(getWidth() >> 1, getHeight() >> 1, size >> 1, Path.Direction.CW);
				AppUtils.drawBitmapWithPath(canvas, path, scaled, left, top);
			}
		}
		super.onDraw(canvas);
	}
}
