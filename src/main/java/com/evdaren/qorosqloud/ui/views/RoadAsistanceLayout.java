/*
 * Draws a square, clickable circular button. It has a coloured disc, concentric translucent rings,
 * a centred phone icon, and a phone-number strip clipped to the lower part of the circle.
 * onMeasure forces equal sides, and onSizeChanged caches the size and the padded circle bounds.
 * onDraw skips the custom drawing until those bounds exist. Touches switch the disc between the
 * normal and pressed colours. Most decorations are shrunk by scale around the view centre.
 */
package com.evdaren.qorosqloud.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.evdaren.qorosqloud.R;

public class RoadAsistanceLayout extends RelativeLayout {
	private String phoneNumber;
	private RectF circleBounds;
	/**
	 * Factor by which the disc, rings and number strip are shrunk around the centre. The faint
	 * halo and the icon are drawn at full size.
	 */
	private float scale = 0.85F;
	/**
	 * drawRings reads the entry at ringIndex as the radius of the outermost ring, as a fraction of
	 * half the width.
	 */
	private float[] ringScales = new float[] { 0.75f,0.78f,0.8f,0.83f};
	private int ringIndex = 0;
	private Bitmap phoneIcon;
	private boolean initialized;
	private int normalColor,  pressedColor;
	private int currentColor;
	private int textColor;
	private int textBackgroundColor;
	private int ringColor;
	private int textSize;
	private int width;
	private int height;

	public RoadAsistanceLayout(Context context) {
		super(context);
		init();
	}

	public RoadAsistanceLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RoadAsistanceLayout(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		init();
	}

	private void init() {
		phoneNumber = "400-000-0000";
		normalColor = getResources().getColor(R.color.green);
		pressedColor = 0x88FF0000;
		currentColor = normalColor;
		textColor = getResources().getColor(R.color.white);
		textBackgroundColor = 0x88000000;
		ringColor = 0x8888FF88;
		textSize = getResources().getDimensionPixelOffset(R.dimen.asistance_text_size);
		// A ViewGroup with no background normally skips onDraw. Giving it a background drawable
		// makes the custom drawing run.
		setBackgroundDrawable(new BitmapDrawable());
		phoneIcon = BitmapFactory.decodeResource(getResources(), R.drawable.phone_icon);
		setClickable(true);
		setFocusable(true);
		setFocusableInTouchMode(true);
		initialized = true;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
		invalidate();
	}

	public int getContentSize() {
		// Three icon widths, used as the preferred size when a measure spec is not EXACTLY. For
		// example, a 48 px icon gives 144. The value is 0 if no icon was decoded.
		return phoneIcon != null ? phoneIcon.getWidth() * 3 : 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// circleBounds is set only in onSizeChanged, so until the first size change only the
		// default drawing runs.
		if (circleBounds == null) {
			super.onDraw(canvas);
			return;
		}
		drawBackground(canvas);
		drawPhoneText(canvas);
		super.onDraw(canvas);
	}

	private void drawPhoneText(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(textBackgroundColor);
		// clip drawing area
		Path path = new Path();
		path.addOval(circleBounds, Path.Direction.CW);

		canvas.save();
		// The clip path is added after scaling, so it is shrunk by the same factor as the strip.
		// Both are centred on width/2 and height/2.
		canvas.scale(scale, scale, width/2, height/2);
		float left = 0, bottom, right, textTop;
		right = width;
		bottom = height * 0.9f;
		// The strip top is 0.9 × 3/4 = 0.675 of the height. For example, a height of 200 gives a
		// textTop of 135, and a textSize of 20 gives a strip from 135 to 165.
		textTop = bottom*3/4;
		canvas.clipPath(path, Region.Op.INTERSECT);
		canvas.drawRect(left, textTop, right, textTop + textSize * 3 / 2, paint);

		paint.setColor(textColor);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(textSize);
		// The baseline sits one textSize below textTop, which is half a textSize above the strip's
		// bottom. In the example above, it lands at 155, centred horizontally at width/2.
		canvas.drawText(phoneNumber, (right - left) / 2, textTop + textSize * 3/2 - textSize * 1/2, paint);
		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureWidth(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);
		// The smaller side wins, so the view is always square. For example, EXACTLY 300 by AT_MOST
		// 200, with a 48 px icon and no padding, gives 300 and min(144, 200) = 144, so the view is
		// 144 × 144.
		int size = Math.min(width, height);
		setMeasuredDimension(size, size);
		// Passing EXACTLY specs lets RelativeLayout lay the children out inside the square and
		// keep the same measured size.
		super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
	}

	/**
	 * EXACTLY keeps the spec size. AT_MOST caps the content size plus horizontal padding at the
	 * spec size. UNSPECIFIED uses the content size plus padding.
	 */
	private int measureWidth(int widthMeasureSpec) {
		int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (specWidthMode != MeasureSpec.EXACTLY) {
			int contentWidth = getContentSize() + getPaddingLeft() + getPaddingRight();
			if (specWidthMode == MeasureSpec.AT_MOST) {
				width = Math.min(contentWidth, width);
			} else
				width = contentWidth;
		}
		return width;
	}

	/**
	 * Same rule as measureWidth, but applied to the height spec with top and bottom padding.
	 */
	private int measureHeight(int widthMeasureSpec) {
		int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);
		int height = MeasureSpec.getSize(widthMeasureSpec);
		if (specWidthMode != MeasureSpec.EXACTLY) {
			int contentWidth = getContentSize() + getPaddingTop() + getPaddingBottom();
			if (specWidthMode == MeasureSpec.AT_MOST) {
				height = Math.min(contentWidth, height);
			} else
				height = contentWidth;
		}
		return height;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
		// The bounds are the content box inside the padding. Ovals drawn in it are circles only
		// when that box is square.
		circleBounds = new RectF(getPaddingLeft(),getPaddingTop(),w-getPaddingRight(),h-getPaddingBottom());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A press switches to pressedColor, and a release or cancel switches back to normalColor.
		// Returning super's result keeps the normal click handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			currentColor = pressedColor;
			postInvalidate();
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			currentColor = normalColor;
			postInvalidate();
		}
		return super.onTouchEvent(event);
	}

	private void drawBackground(Canvas canvas) {
		Paint bgPaint = new Paint();
		// draw smoke
		bgPaint.setAntiAlias(true);
		bgPaint.setColor(currentColor);
		// A faint halo: currentColor at alpha 20 over the unscaled circle bounds, so it shows
		// around the scaled disc.
		bgPaint.setAlpha(20);
		canvas.drawOval(circleBounds, bgPaint);
		bgPaint.setAlpha(255);

		// draw circle background
		canvas.save();
		canvas.scale(scale, scale, width/2, height/2);
		bgPaint.setColor(currentColor);
		canvas.drawOval(circleBounds, bgPaint);
		canvas.restore();
		// draw rings
		drawRings(canvas);
		// draw phone icon
		if (phoneIcon != null) {
			bgPaint.setColor(0xffffffff);
			// The icon is drawn after restore, so it stays unscaled and centred in the whole view.
			canvas.drawBitmap(phoneIcon, (width - phoneIcon.getWidth())/2, (height-phoneIcon.getHeight())/2, bgPaint);
		}
	}

	private void drawRings(Canvas canvas) {
		Paint ringPaint = new Paint();
		ringPaint.setAntiAlias(true);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setColor(ringColor);
		// draw ring
		float extend = 0.01f;
		// The stroke base is 1% of the width. extend is then reused as the 0.1 step between ring
		// radii.
		float strokeSize = width * extend;
		float ringScale  = ringScales[ringIndex];

		canvas.save();
		canvas.scale(scale, scale, width/2, height/2);
		extend = 0.1f;
		ringPaint.setColor(ringColor);
		// Larger rings come out thinner and more transparent. For example, starting at 0.75 with a
		// width of 200 draws 7 rings, from 0.75 down to 0.15. The first has radius 75, alpha 255 −
		// 168 = 87, and a stroke of 2 × 0.25 = 0.5 px.
		while (ringScale >= extend) {
			ringPaint.setAlpha(0xff - (int) (0xe1 * ringScale));
			ringPaint.setStrokeWidth(strokeSize - strokeSize * ringScale);
			canvas.drawCircle(width / 2, height / 2, width / 2 * ringScale, ringPaint);
			ringScale -= extend;
		}
		canvas.restore();
	}
}
