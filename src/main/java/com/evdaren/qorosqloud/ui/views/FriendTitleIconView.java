/*
 * Lays out its children in a radial pattern: the first child is centered at half the view's size,
 * later children sit on a circle at angles from the angles table, and onDraw paints two faint
 * concentric rings plus a line from the center to each child's center. Measuring, layout and
 * drawing all key off child index, so where a view lands depends only on the order it was added.
 */
package com.evdaren.qorosqloud.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import android.util.Log;

public class FriendTitleIconView extends ViewGroup {

	private final int indexCenter = 0;
	private final int indexOne = 1;
	private final int indexTwo = 2;
	/**
	 * Degrees clockwise from straight up for children 1 to 6; entry 0 is never read because the
	 * first child is centered.
	 */
	private int[] angles = {0,150,-60,45,120,-120,-180};

	public FriendTitleIconView(Context context) {
		super(context);

		initBackground();
	}

	public FriendTitleIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initBackground();
	}

	public FriendTitleIconView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		initBackground();
	}

	public void initBackground() {
		// A ViewGroup with a background is drawn, so this empty drawable lets onDraw run.
		setBackgroundDrawable(new BitmapDrawable());
	}

	private int toMeasureSpec(int size, int modle) {
		return MeasureSpec.makeMeasureSpec(size, modle);
	}

	public void addIconView(View view) {
		view.setTag(indexOne);
		addView(view);
	}

	private void drawBackground(Canvas canvas) {

		int viewWidth = getWidth();
		int viewHeight = getHeight();
		int radius = Math.min(viewWidth, viewHeight) / 2;

		// Line width is 0.5% of the view width, e.g. 2 px for a 400 px view.
		float lineWidth = viewWidth * 0.005f;

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(lineWidth);
		// Low-alpha fill for the outer disc and the three-quarter disc; drawn twice, the inner
		// disc looks darker.
		paint.setColor(0x10275598);
		canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius - lineWidth / 2, paint);
		canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius * 3 / 4 - lineWidth / 2, paint);
		
		paint.setColor(0xFFFFFFFF);
		paint.setStyle(Paint.Style.STROKE);
		// setColor resets alpha, so the faint stroke alpha must be set after it.
		paint.setAlpha(30);

		canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, paint);
		canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius * 3 / 4, paint);

		paint.setAlpha(255);
		for (int index = 0; index < getChildCount(); ++index) {
			View child = getChildAt(index);
			int cx = child.getLeft() + child.getWidth() / 2;
			int cy = child.getTop() + child.getHeight() / 2;
			canvas.drawLine(viewWidth / 2, viewHeight / 2, cx, cy, paint);

		}
	}

	private void layoutOnCircle(View view, int width, int height, int radius,
			int degrees) {

		int centerX = width / 2;
		int centerY = height / 2;

		// Sine for x and cosine subtracted for y measure the angle clockwise from the top; 0 puts
		// the child above the center, 90 to its right.
		int cx = (int) (centerX + radius * Math.sin(Math.PI * degrees / 180));
		int cy = (int) (centerY - radius * Math.cos(Math.PI * degrees / 180));

		int w = view.getMeasuredWidth() / 2;
		int h = view.getMeasuredHeight() / 2;

		int left = cx - w;
		int top = cy - h;

		Log.e("", "left == " + left);

		// Left and top are clamped first, then right and bottom, so a child near an edge can be
		// laid out smaller than measured; radius 180 at 0 degrees on a 400 px square puts a 60 px
		// tall child's top at -10, clamped to 0.
		if (left <= 0) {
			left = 0;
		}
		Log.e("", "left == " + left);

		if (top <= 0) {
			top = 0;
		}

		int right = left + w * 2;
		int bottom = top + h * 2;

		if (right >= width) {
			right = width;
		}
		if (bottom >= height) {
			bottom = height;
		}

		view.layout(left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawBackground(canvas);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();

		int width = r - l;
		int height = b - t;

		// Children 1 to 6 sit at nine tenths of this radius; any further child is placed at full
		// radius straight up.
		int radius = Math.min(width / 2, height / 2);

		for (int index = 0; index < count; ++index) {
			View child = getChildAt(index);
			if (index == indexCenter) {
				int w = child.getMeasuredWidth();
				int h = child.getMeasuredHeight();

				int left = (width - w) / 2;
				int top = (height - h) / 2;
				int right = (width + w) / 2;
				int bottom = (height + h) / 2;

				child.layout(left, top, right, bottom);
			}else if(index < angles.length){
				layoutOnCircle(child, width, height, radius * 9 / 10, angles[index]);
			}else{
				layoutOnCircle(child, width, height, radius, 0);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		for (int index = 0; index < getChildCount(); ++index) {
			View child = getChildAt(index);
			if (index == indexCenter) {
				Log.e("FriendTitleIconView ", "width = " + width / 2
						+ ",height = " + height / 2);
				child.measure(toMeasureSpec(width / 2, MeasureSpec.EXACTLY),
						toMeasureSpec(height / 2, MeasureSpec.EXACTLY));
			} else if(index !=indexTwo && index!=3 && index!=4){
				child.measure(toMeasureSpec(width, MeasureSpec.AT_MOST),
						toMeasureSpec(height, MeasureSpec.AT_MOST));
			}else{
				// t runs 1 to 3, giving 3/10, 2/10 and 1/10 of the size; a 500 px width makes them
				// 150, 100 and 50 px. width / 10 is integer division and happens first.
				int t = index-indexOne;
				child.measure(toMeasureSpec(width / 10*Math.abs(4-t), MeasureSpec.EXACTLY),
						toMeasureSpec(height / 10*Math.abs(4-t), MeasureSpec.EXACTLY));
			}

		}
	}
}
