/*
 * Shows how many of all badges are earned: onResult fills the two child text views and sets ratio,
 * then the purple sweep is drawn at ratio * 360 * progress from the top. onSizeChanged must run
 * first, since it builds the paint, arc rectangle and radius and looks up the text views onResult
 * writes to. A cached result jumps straight to progress 1; otherwise a new BadgeCircleAnimator is
 * created and the next onDraw starts it. drawToCanvas uses only the two counts, with its own
 * sizes, paint and text.
 */
package com.evdaren.qorosqloud.ui.views.achievement;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.TotalsResponse;
import com.evdaren.qorosqloud.response.callback.ResultCallback;
import com.evdaren.qorosqloud.ui.animation.EasedViewAnimator;
import com.evdaren.qorosqloud.ui.utils.CanvasDrawable;
import com.evdaren.qorosqloud.ui.utils.UiUtils;

/**
 * Layout that draws a badge ring behind its children from TotalsResponse counts. drawToCanvas paints a
 * separate version onto any canvas.
 */
public class BadgeCircle extends RelativeLayout implements ResultCallback, CanvasDrawable {
	private RectF arcRect;
	private Paint arcPaint;
	EasedViewAnimator animator;
	private float strokeWidth = -1;
	private float left = -1, top = -1, right = -1, bottom = -1;
	private int radius = -1;
	private TextView gotText, totalText;
	private int gotCount = -1;
	private int totalCount = -1;

	public BadgeCircle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		loadBackground();
	}

	public BadgeCircle(Context context) {
		super(context);

		loadBackground();
	}

	public BadgeCircle(Context context, AttributeSet attrs) {
		super(context, attrs);

		loadBackground();

	}

	private void loadBackground() {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.clock1);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
		// A background is set so the ViewGroup's onDraw runs; alpha 0 keeps the bitmap from
		// showing.
		bitmapDrawable.setAlpha(0);

		setBackgroundDrawable(bitmapDrawable);
	}

	private void startProgressAnimation() {
		// The old animator is reset before being replaced; the new one is started by onDraw on the
		// next draw pass.
		if (animator != null)
			animator.reset();
		animator = new BadgeCircleAnimator(this, this, getContext().getResources().getInteger(R.integer.animation_last));

	}

	private void drawProgress(Canvas canvas) {
		arcPaint.setColor(getContext().getResources().getColor(R.color.whitesmoke));
		canvas.drawCircle(this.getWidth() >> 1, (this.getHeight() >> 1), radius - strokeWidth / 2, arcPaint);
		arcPaint.setColor(getContext().getResources().getColor(R.color.qoros_purple));
		// Before any result ratio and progress are 0, so no arc shows; 3 of 12 badges at progress
		// 1 sweeps 90 degrees.
		canvas.drawArc(arcRect, -90, ratio * 360 * progress, false, arcPaint);
	}

	@Override
	public void drawToCanvas(Canvas canvas) {
		int width = canvas.getWidth();
		//画总成就外环
		int halfPadding = this.getResources().getDimensionPixelSize(R.dimen.list_padding);
		// Sizes come from the canvas width only, centring the ring at (width/2, width/2); width
		// 700 gives stroke 350 * 0.065 = 22.75 and radius 1400 / 7 = 200 by integer division.
		float strockeWidth = (width >> 1) * 0.065f;
		float radius = ((width * 2) / 7);
		RectF rectF = new RectF(strockeWidth / 2 + ((width >> 1) - radius), strockeWidth / 2 + ((width >> 1) - radius),
				((width >> 1) + radius) - strockeWidth / 2, ((width >> 1) + radius) - strockeWidth / 2);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(strockeWidth);
		paint.setColor(getContext().getResources().getColor(R.color.whitesmoke));
		canvas.drawCircle(width >> 1, width >> 1, radius - strockeWidth / 2, paint);
		paint.setColor(getResources().getColor(R.color.qoros_purple));
		canvas.drawArc(rectF, -90, 360 * ((float)gotCount)/totalCount, false, paint);
		
		TextPaint tPaint = new TextPaint();
		tPaint.setColor(getResources().getColor(R.color.qoros_purple));
		tPaint.setTextAlign(Paint.Align.CENTER);
		tPaint.setTextSize(UiUtils.toPixels(TypedValue.COMPLEX_UNIT_SP, 60));
		FontMetrics fontMetrics = tPaint.getFontMetrics();
		// The font-metric term centres the text vertically on the middle; subtracting half the
		// text height and halfPadding lifts the count above it.
		float baseline = (int) (width >> 1) + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom) - UiUtils.getTextHeight(gotCount+"", tPaint) / 2 - halfPadding;
		
		canvas.drawText(gotCount + "", width >> 1, baseline, tPaint);
		tPaint.setTextSize(UiUtils.toPixels(TypedValue.COMPLEX_UNIT_SP, 12));
		String subString = getContext().getString(R.string.badges_got2);
		FontMetrics fontMetrics2 = tPaint.getFontMetrics();
		// The 12sp caption sits half its height below the centre, under the count.
		float baselineSubString = (int) (width >> 1) + ((fontMetrics2.bottom - fontMetrics2.top) / 2 - fontMetrics2.bottom) + UiUtils.getTextHeight(subString, tPaint) / 2;
		canvas.drawText(subString, width >> 1, baselineSubString, tPaint);
	}

	float progress;
	private float ratio;

	@Override
	public void onResult(TotalsResponse result) {
		if (result != null) {
			
			totalCount = result.getTotalCount();
			totalText.setText("/"+totalCount);
			// At least 1 keeps the ratio from dividing by zero; otherwise gotCount, ratio and
			// progress keep their previous values.
			if (totalCount >= 1) {
				gotCount = result.getTotalGet();
				gotText.setText(gotCount + "");
				
				ratio = (float) gotCount / totalCount;
				if (result.isCached()) {
					progress = 1;
					invalidate();
				} else {
					startProgressAnimation();

				}
			}
		}

	}

	@Override
	public void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		// A missing or running animator draws the ring; a stopped one is started instead, so that
		// pass shows no ring.
		if (animator == null) {
			drawProgress(canvas);
		} else if (animator.isRunning()) {
			drawProgress(canvas);
		} else {
			animator.start();
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw || h != oldh) {
			// For 200x300 the stroke is 13 and the radius 100, so arcRect spans 6.5 to 193.5
			// across and 56.5 to 243.5 down.
			strokeWidth = w * 0.065f;
			radius = Math.min(w, h) >> 1;

			left = (w >> 1) - radius + strokeWidth / 2;
			top = (h >> 1) - radius + strokeWidth / 2;
			right = (w >> 1) + radius - strokeWidth / 2;
			bottom = (h >> 1) + radius - strokeWidth / 2;
			arcRect = new RectF(left, top, right, bottom);

			arcPaint = new Paint();
			arcPaint.setStyle(Paint.Style.STROKE);
			arcPaint.setStrokeCap(Paint.Cap.ROUND);
			arcPaint.setAntiAlias(true);

			arcPaint.setStrokeWidth(strokeWidth);
			gotText = (TextView) findViewById(R.id.tv_got);
			totalText = (TextView) findViewById(R.id.tv_total);
		}
	}

}
