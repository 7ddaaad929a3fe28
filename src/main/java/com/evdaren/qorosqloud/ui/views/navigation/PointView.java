/*
 * Draws a row of page-indicator dots, one per page, with the selected page shown using a second
 * bitmap. The caller supplies the page count and the current index. The width is taken from the
 * layout, and the height follows the dot bitmap unless the layout fixes it.
 */
package com.evdaren.qorosqloud.ui.views.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evdaren.qorosqloud.R;

public class PointView extends View {

	private Bitmap normalBitmap, selectedBitmap;
	private Paint dotPaint;
	private int viewHeight, viewWidth, pageCount, currentIndex;

	public PointView(Context context) {
		super(context);
		loadBitmaps();
	}

	public PointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadBitmaps();
	}

	public PointView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadBitmaps();
	}

	private void drawDots(Canvas canvas) {
		if (normalBitmap == null)
			return;
		int width = normalBitmap.getWidth();
		// Dots are one dot-width apart, so n dots span 2n−1 widths. With 3 dots of width 10 the
		// span is 50; in a 200 px view the dots start at 75, 95 and 115.
		int fullWidth = (pageCount * 2 - 1) * normalBitmap.getWidth();
		normalBitmap.getHeight();
		
		int start = (viewWidth - fullWidth) / 2;
		for (int i = 0; i < pageCount; ++i) {
			if (currentIndex == i) {
				canvas.drawBitmap(selectedBitmap, start + i * width * 2, 0,
						dotPaint);
			} else {
				canvas.drawBitmap(normalBitmap, start + i * width * 2, 0,
						dotPaint);
			}
		}

	}

	private int bitmapHeight() {
		return normalBitmap == null ? 0 : normalBitmap.getHeight();
	}

	private int measureHeight(int measureSpec) {
		int mode = MeasureSpec.getMode(measureSpec);
		int result = MeasureSpec.getSize(measureSpec);
		// An exact height is kept. AT_MOST is capped at the bitmap height, and UNSPECIFIED uses
		// the bitmap height, which is 0 if no bitmap was decoded.
		if (mode != MeasureSpec.EXACTLY) {
			int size = bitmapHeight();
			if (mode == MeasureSpec.AT_MOST)
				result = Math.min(size, result);
			else
				result = size;
		}

		return result;
	}

	public void loadBitmaps() {
		normalBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.point_0);
		selectedBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.point_1);
		dotPaint = new Paint();
	}

	public void setPageCount(int pageCount) {
		// Unlike setCurrentIndex, this does not invalidate, so a new count appears on the next
		// redraw.
		this.pageCount = pageCount;
	}

	public void setCurrentIndex(int current) {
		this.currentIndex = current;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawDots(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
	}
}
