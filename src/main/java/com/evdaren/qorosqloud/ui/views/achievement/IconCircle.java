/*
 * Draws a round icon: a bitmap that is set directly, decoded from a resource or fetched from a URL
 * is scaled, clipped to a circle by AppUtils.drawBitmapWithPath and framed by stroked rings.
 * onDraw paints whatever the image field holds. URL loading goes through an ImageRequest kept in a
 * field. initImageLoader builds it lazily from the current imageUrl, and resizeAndLoad sizes it
 * from the view height before loading. circleCrop chooses between an image inset inside a ring
 * (the default) and an image filling the whole view.
 */
package com.evdaren.qorosqloud.ui.views.achievement;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ImageRequest;
import com.evdaren.qorosqloud.ui.utils.AppUtils;
import com.evdaren.qorosqloud.ui.views.asyncImage.ImageLoader;
import com.evdaren.qorosqloud.ui.views.asyncImage.UrlImageSource;

public class IconCircle extends View {
	/**
	 * One Paint serves every draw step; each step switches its style and colour before use.
	 */
	private Paint paint;

	public Bitmap image;
	private String imageUrl;

	ImageRequest imageLoader;

	private boolean circleCrop = true;

	public IconCircle(Context context) {
		super(context);

		initPaint();
	}

	public IconCircle(Context context, AttributeSet attrs) {
		super(context, attrs);

		initPaint();
	}

	public IconCircle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initPaint();
	}

	/**
	 * The stroke width comes from the same circle_struck_width dimension used in the radius maths,
	 * so the rings and the inset stay in proportion.
	 */
	protected void initPaint() {
		paint = new Paint();
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(
				getContext().getResources().getDimensionPixelSize(R.dimen.circle_struck_width));
		paint.setAntiAlias(true);
	}

	public void setImageResId(int resourceId) {
		setImage(BitmapFactory.decodeResource(getResources(), resourceId));
	}

	public void setImage(Bitmap bitmap) {
		image = bitmap;
	}

	/**
	 * All radii come from the height, and the width only sets the centre; with height 100 and
	 * stroke 4, imageRadius = ((100 - 4) >> 1) - 4 = 44 and the outer ring radius is 48.
	 */
	public void drawCircleImage(Canvas canvas) {
		float imageRadius = ((getHeight() - getContext().getResources().getDimensionPixelSize(R.dimen.circle_struck_width)) >> 1) -
				getContext().getResources().getDimensionPixelSize(R.dimen.circle_struck_width);
		if(circleCrop) {
			if(image != null) {
				// A gray_w disc behind the bitmap shows through any transparent pixels of the
				// image.
				paint.setStyle(Style.FILL);
				paint.setColor(getContext().getResources().getColor(R.color.gray_w));
				canvas.drawCircle(getWidth() >> 1, getHeight() >> 1,
						imageRadius, paint);

				paint.setStyle(Style.STROKE);
				// The bitmap is scaled to the inner circle's diameter, 88 px in the example above.
				Bitmap croppedImage =
						Bitmap.createScaledBitmap(image, (int) (imageRadius * 2), (int) (imageRadius * 2), true);
				Path path = new Path();
				path.addCircle(getWidth() >> 1, getHeight() >> 1,
						croppedImage.getWidth() >> 1, Path.Direction.CW);
				AppUtils.drawBitmapWithPath(canvas, path, croppedImage,
						(getWidth() - croppedImage.getWidth()) >> 1, (getHeight() - croppedImage.getHeight()) >> 1);
			}
			// The rings are drawn even without an image, so an empty view still shows its frame;
			// paint is in STROKE style at this point on both paths.
			paint.setColor(getContext().getResources().getColor(R.color.transparent_gray));
			canvas.drawCircle(getWidth() >> 1, getHeight() >> 1,
					(getHeight() - getContext().getResources().getDimensionPixelSize(R.dimen.circle_struck_width)) >> 1,
					paint);
			paint.setColor(getContext().getResources().getColor(R.color.white));
			canvas.drawCircle(getWidth() >> 1, getHeight() >> 1,
					imageRadius, paint);
		} else {
			// Without cropping, the bitmap is stretched to the full view, so a non-square view
			// distorts it, and the clip circle's radius is half the width.
			if(image != null) {
				paint.setStyle(Style.FILL);
				paint.setColor(getContext().getResources().getColor(R.color.gray_w));
				canvas.drawCircle(getWidth() >> 1, getHeight() >> 1,
						getWidth() >> 1, paint);

				paint.setStyle(Style.STROKE);
				Bitmap croppedImage = Bitmap.createScaledBitmap(image, getWidth(), getHeight(), true);
				Path path = new Path();
				path.addCircle(getWidth() >> 1, getHeight() >> 1,
						croppedImage.getWidth() >> 1, Path.Direction.CW);
				AppUtils.drawBitmapWithPath(canvas, path, croppedImage,
						(getWidth() - croppedImage.getWidth()) >> 1, (getHeight() - croppedImage.getHeight()) >> 1);
				paint.setColor(getContext().getResources().getColor(R.color.white));
				paint.setStrokeWidth(2);
				canvas.drawCircle(getWidth() >> 1, getHeight() >> 1,
						croppedImage.getWidth() >> 1, paint);
			}
		}
	}

	/**
	 * A one-off load through a fresh ImageLoader; it changes neither imageUrl nor the stored
	 * imageLoader field.
	 */
	public void loadImageFromUrl(String url) {
		ImageLoader imageLoader = new ImageLoader();
		UrlImageSource request = new UrlImageSource(url);
		imageLoader.load(getContext(), request, new IconCircleBitmapCallback(this, imageLoader));
	}

	public void setCircleCrop(boolean b) {
		circleCrop = b;
	}

	public void initImageLoader() {
		// The request is built only when none exists, with the URL held at that moment.
		if(imageLoader == null) {
			ImageLoader loader = new ImageLoader();
			// The local ImageLoader is handed only to the callback.
			imageLoader = new ImageRequest(this.getContext(), imageUrl);
			imageLoader.setCallback(new IconCircleUrlCallback(this, loader));
		}
	}

	public void setImageUrl(String url) {
		this.imageUrl = url;
	}

	/**
	 * Does nothing until initImageLoader has created a request; with height 100 and stroke 4 the
	 * requested width is 100 - 16 = 84.
	 */
	public void resizeAndLoad() {
		if(imageLoader != null) {
			// Request the image at the size of the inner circle
			imageLoader.setWidth(getHeight() - (getContext().getResources().getDimensionPixelSize(R.dimen.circle_struck_width) << 2));
			imageLoader.load();
		}
	}

	public void setImageUrlAndLoad(String url) {
		// A new non-null URL drops the old request so that initImageLoader rebuilds it for that
		// URL; a null URL keeps the old request.
		if(url != null && !url.equals(this.imageUrl)) {
			imageLoader = null;
		}
		this.imageUrl = url;

		// An empty or null URL stores the value but starts no load.
		if(imageUrl != null && !imageUrl.equals("")) {
			initImageLoader();
			imageLoader.load();
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		drawCircleImage(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// A load starts only when the size really changed, a URL is set and no bitmap is held yet,
		// so a resize after the image has arrived fetches nothing.
		if(w != oldw || h != oldh) {
			if(imageUrl != null && image == null) {
				initImageLoader();
				resizeAndLoad();
			}
		}
	}
}
