/*
 * Extends the overlay view with a white countdown arc drawn over the ring. The arc is drawn only
 * while the animator passed to setCountdownAnim is running. Its length comes from progress2, which
 * is set through setProgress.
 */
package com.evdaren.qorosqloud.ui.views.navigation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.animation.EasedViewAnimator;

public class Map_PickupView extends Map_OverAnimView {
	private float progress2;
	private EasedViewAnimator countdownAnim;

	public Map_PickupView(Context context) {
		super(context);
	}

	public Map_PickupView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Map_PickupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void drawProgressArc(Canvas canvas) {
		float border = ringStrokeWidth;
		// Each side is inset by half the stroke width, so the stroke lies inside ringRadius.
		float left = border / 2 + (centerX - ringRadius);
		float top = border / 2 + (centerY - ringRadius);
		float right = centerX + ringRadius - border / 2;
		float bottom = centerY + ringRadius - border / 2;

		RectF arcSpan = new RectF(left, top, right, bottom);

		Paint progressPaint = new Paint();
		progressPaint.setColor(this.getResources().getColor(R.color.white));
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setAntiAlias(true);
		progressPaint.setStrokeWidth(border);

		// The arc starts at the top (−90°) and sweeps the part of the circle that is left. For
		// example, progress2 0.25 gives a 270° arc.
		canvas.drawArc(arcSpan, -90, 360 * (1 - progress2), false,
				progressPaint);
	}

	public void setProgress(float progress) {
		this.progress2 = progress;
	}

	public void setCountdownAnim(EasedViewAnimator countdownAnim) {
		this.countdownAnim = countdownAnim;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (countdownAnim != null && countdownAnim.isRunning()) {
			this.drawProgressArc(canvas);
		}
	}
}
