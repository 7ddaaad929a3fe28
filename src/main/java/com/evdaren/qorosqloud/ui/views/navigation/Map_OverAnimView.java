/*
 * Draws a translucent gradient overlay with a circular hole centred in the view, plus an optional
 * ring bitmap, an optional pin bitmap and a stroked ring. The package-visible progress field
 * scales both the hole and the stroked ring: at 0 there is no hole and no ring, and at 1 both
 * reach ringRadius. The code here reads progress but never writes it. initAnimation creates the
 * animator, and the first onDraw after that starts it. The ring radius is fixed by whichever of
 * setRingBitmap or onSizeChanged runs first.
 */
package com.evdaren.qorosqloud.ui.views.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.animation.EasedViewAnimator;

public class Map_OverAnimView extends View {

	EasedViewAnimator animation;
	/**
	 * The colours and shaders of these paints are set up once, in initPaints and onSizeChanged;
	 * onDraw only changes widths and the transfer mode.
	 */
	private Paint ringPaint, gradientPaint, clearPaint;
	private Path clipPath;
	float progress;
	protected float centerX, centerY;

	protected float ringRadius, ringStrokeWidth;
	protected boolean ringVisible;
	protected boolean pinVisible;
	protected Bitmap pinBitmap, ringBitmap;

	public Map_OverAnimView(Context context) {
		super(context);
		initPaints();
	}

	public Map_OverAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public Map_OverAnimView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	/**
	 * The gradient built here uses getHeight(), which is zero while the view is being constructed.
	 * onSizeChanged replaces it with a gradient that spans the real height.
	 */
	private void initPaints() {
		ringPaint = new Paint();
		ringPaint.setAntiAlias(true);
		ringPaint.setColor(getContext().getResources().getColor(R.color.qoros_purple) & 0x8fffffff);
		ringPaint.setStyle(Paint.Style.STROKE);

		gradientPaint = new Paint();
		Shader gradient = new LinearGradient(0, 0, 0, getHeight(), getContext().getResources().getColor(R.color.qoros_purple) & 0xddffffff, getContext().getResources().getColor(R.color.light_purple) & 0xf3ffffff, Shader.TileMode.REPEAT);
		gradientPaint.setShader(gradient);

		clipPath = new Path();
		clearPaint = new Paint();
	}

	public void initAnimation() {
		// An animator is created only while progress is still 0, so calling this again after the
		// overlay has begun opening keeps the existing animator.
		if (progress == 0) {
			animation = new OverlayAnimationCallback(this, this,
					getContext().getResources().getInteger(R.integer.animation_last_short));
		}
	}

	public void setRingRadius(int radius) {
		// Only the first non-zero radius is kept. For example, setRingRadius(120) gives a stroke
		// of 15, and any later call is ignored.
		if (ringRadius == 0) {
			ringRadius = radius;
			ringStrokeWidth = ringRadius / 8;
		}
	}

	public void setPinBitmap(Bitmap pinBitmap) {
		this.pinBitmap = pinBitmap;
	}

	protected void drawRing(Canvas canvas) {
		// The circle is pulled inward so the stroke sits mostly inside ringRadius. With radius 120
		// and stroke 15, the offset is 6.5 and the circle radius is 113.5 × progress.
		float offset = ringStrokeWidth / 2 - 1;
		ringPaint.setStrokeWidth(ringStrokeWidth * progress);
		canvas.drawCircle(centerX, centerY, (ringRadius - offset) * progress,
				ringPaint);
	}

	public void showRing() {
		ringVisible = true;
	}

	public void setRingBitmap(Bitmap ringBitmap) {
		this.ringBitmap = ringBitmap;
		// Half the bitmap width, e.g. 240 px gives 120. This applies only if onSizeChanged has not
		// already set a radius.
		setRingRadius(ringBitmap.getWidth() >> 1);
	}

	public void hideRing() {
		ringVisible = false;
	}

	public void showPin() {
		pinVisible = true;
	}

	public void hidePin() {
		pinVisible = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// start() is called on every draw where the animator is not running, including after it
		// has finished.
		if (animation != null && !animation.isRunning()) {
			animation.start();
		}
		super.onDraw(canvas);
		if (ringVisible && ringBitmap != null)
			canvas.drawBitmap(ringBitmap, centerX - ringRadius, centerY
					- ringRadius, null);
		if (pinVisible && pinBitmap != null)
			canvas.drawBitmap(pinBitmap, centerX - (pinBitmap.getWidth() >> 1),
					centerY - pinBitmap.getHeight(), null);
		clipPath.reset();
		clipPath.addCircle(centerX, centerY, ringRadius * progress, Path.Direction.CW);
		// The hole and the gradient are drawn into a separate layer, so SRC_OUT compares only
		// against the hole and not against the bitmaps already on the canvas.
		int save = canvas.saveLayer(0, 0, canvas.getWidth(),
				canvas.getHeight(), null, Canvas.MATRIX_SAVE_FLAG
						| Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
						| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
						| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		canvas.drawPath(clipPath, clearPaint);
		// SRC_OUT keeps the gradient only where the layer is still transparent. The pixels covered
		// by the hole circle therefore become see-through when the layer is composited back.
		gradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
		canvas.drawRect(0, 0, getWidth(), getHeight(), gradientPaint);
		canvas.restoreToCount(save);
		// The ring is drawn after the layer is restored, so it lies on top of the overlay.
		drawRing(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldW, int oldH) {
		super.onSizeChanged(w, h, oldW, oldH);
		centerX = w / 2;
		centerY = h / 2;
		// Integer arithmetic: a width of 720 gives 270. This takes effect only when no radius was
		// set before.
		setRingRadius(w * 3 / 8);
		gradientPaint.setShader(new LinearGradient(0, 0, 0, h, getContext().getResources().getColor(R.color.qoros_purple) & 0xddffffff, getContext().getResources().getColor(R.color.light_purple) & 0xf3ffffff, Shader.TileMode.REPEAT));
	}

}
