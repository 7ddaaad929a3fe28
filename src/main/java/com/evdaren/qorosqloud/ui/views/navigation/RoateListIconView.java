/*
 * Draws one row marker for a vertical route list: an icon centred in the view, with a connector
 * line above it, below it, or both. lineStyle selects which halves are drawn and whether each half
 * is solid or dotted. Styles 3 and 6 also print the badge count over the icon. setIconData
 * replaces the icon, colours, style and badge, and onDraw picks the drawing path from lineStyle.
 * All drawing shares one Paint, so each helper resets the colour, width and effect it needs.
 */
package com.evdaren.qorosqloud.ui.views.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.evdaren.qorosqloud.R;

public class RoateListIconView extends View {

	private int viewWidth, viewHeight;
	private Bitmap icon;
	private int solidColor, dashedColor, lineStyle, badgeCount;
	private int textSize, textColor;
	private Paint linePaint;
	private boolean lineVisible;
	private PathDashPathEffect dashEffect;
	private int strokeWidth;

	public RoateListIconView(Context context) {
		super(context);
		initPaint();
	}

	public RoateListIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public RoateListIconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	private int measureWidth(int measureSpec) {
		int mode = MeasureSpec.getMode(measureSpec);
		int result = MeasureSpec.getSize(measureSpec);
		if (mode != MeasureSpec.EXACTLY) {
			int size = getIconWidth() + getPaddingLeft() + getPaddingRight();
			if (mode == MeasureSpec.AT_MOST)
				result = Math.min(size, result);
			else
				result = size;
		}

		return result;
	}

	private void initPaint() {
		linePaint = new Paint();
		// Stamps a circle of radius 3 every 12 px along the path, giving a dotted line.
		dashEffect = new PathDashPathEffect(createDashPath(),
				12, 0, PathDashPathEffect.Style.ROTATE);
		strokeWidth = 5;
		solidColor = 0xff01d000;
		dashedColor = 0xff01d000;
		textSize = this.getResources().getDimensionPixelSize(R.dimen.icon_text_size);
		lineVisible = true;
		lineStyle = 0;
		icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_walk2);
	}

	private void drawSolidLine(Canvas canvas) {
		linePaint.setPathEffect(null);
		linePaint.setColor(solidColor);
		linePaint.setStrokeWidth(strokeWidth);
		linePaint.setStyle(Paint.Style.FILL);
		// Style 2 draws the upper half dotted instead of solid.
		if (lineStyle == 2) {
			linePaint.setStyle(Paint.Style.STROKE);
			linePaint.setPathEffect(dashEffect);
		}
		// The upper half runs from the top to the middle. The x position uses integer math: stroke
		// 5 halves to 2, so a width of 100 gives x = 49.
		canvas.drawLine((viewWidth - strokeWidth / 2)/2, 0, (viewWidth - strokeWidth / 2)/2,
				viewHeight / 2, linePaint);
	}

	private void drawIconAndText(Canvas canvas, int lineStyle) {
		if (icon == null)
			return;
		canvas.drawBitmap(icon, (viewWidth - icon.getWidth() - strokeWidth / 2)/2, (viewHeight - icon.getHeight()) / 2,
				linePaint);
		// A badge is drawn only for styles 3 and 6 with a positive count. Its baseline sits a
		// quarter of the text size below the centre, e.g. height 100 and size 40 give y = 60.
		if ((lineStyle == 3 || lineStyle == 6) && badgeCount > 0) {
			linePaint.setTextAlign(Paint.Align.CENTER);
			linePaint.setTextSize(textSize);
			linePaint.setColor(textColor);
			canvas.drawText(badgeCount + "", viewWidth / 2,
					(viewHeight + textSize / 2) / 2, linePaint);
		}
	}

	private Path createDashPath() {
		Path path = new Path();
		path.addCircle(0, 0, 3, Path.Direction.CCW);
		return path;
	}

	private void drawDashedLine(Canvas canvas) {
		linePaint.setPathEffect(null);
		linePaint.setColor(dashedColor);
		linePaint.setStrokeWidth(strokeWidth);
		// Only style 0 makes the lower half dotted. The paint style is left as the previous draw
		// set it.
		if (lineStyle == 0) {
			linePaint.setPathEffect(dashEffect);
		}
		canvas.drawLine((viewWidth - strokeWidth / 2)/2, viewHeight / 2, (viewWidth - strokeWidth / 2)/2,
				viewHeight, linePaint);
	}

	private int getIconWidth() {
		return icon == null ? 0 : icon.getWidth();
	}

	public void setIconData(Bitmap icon, int solidColor, int dashedColor,
			int lineStyle, int badgeCount, int badgeColor) {
		// Unlike setLineVisible, this does not invalidate, so the new data appears on the next
		// redraw.
		this.icon = icon;
		this.solidColor = solidColor;
		this.dashedColor = dashedColor;
		this.textColor = badgeColor;
		this.lineStyle = lineStyle;
		this.badgeCount = badgeCount;
	}
	
	public void setLineVisible(boolean visible) {
		this.lineVisible = visible;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (lineVisible) {
			// Styles outside 0–6 draw no line, but the icon is still drawn below.
			switch (lineStyle) {
			case 0:
			case 1:
				drawDashedLine(canvas);
				break;
			case 2:
			case 3:
			case 5: {
				drawSolidLine(canvas);
				drawDashedLine(canvas);
			}
				break;
			case 4:
			case 6:
				drawSolidLine(canvas);
				break;
			}
		}
		drawIconAndText(canvas, lineStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// When the width is not exact, it is the icon width plus horizontal padding; the height
		// always uses the spec size.
		int width = measureWidth(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
	}

}
