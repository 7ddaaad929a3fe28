/*
 * Draws a vertical dotted line through the horizontal centre of the view, with an optional icon on
 * it. lineMode decides whether the line runs above the icon, below it or both. Width follows the
 * icon plus padding unless the parent fixes it, while height always comes from the parent's spec.
 * onSizeChanged caches the size that all drawing uses.
 */
package com.evdaren.qorosqloud.ui.views.myCar;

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

public class MaintenanceHistoryIconView extends View {

	private int width;
	private int height;
	private int lineColor;
	private int strokeWidth;
	private Bitmap icon;
	
	private Paint paint;
	// 0: line below the icon, 1: lines above and below, 2: line above the icon
	private int lineMode;
	private PathDashPathEffect dashEffect;
	private boolean centerIcon;
	
	public MaintenanceHistoryIconView(Context context) {
		super(context);
		initPaint();
	}
	
	public MaintenanceHistoryIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}
	
	public MaintenanceHistoryIconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		// Stamps the radius-3 circle from createDashPath every 12 pixels along each line, starting
		// at phase 0, so the line shows as dots.
		dashEffect = new PathDashPathEffect(createDashPath(), 12, 0, PathDashPathEffect.Style.ROTATE);
		lineMode = 1;
		centerIcon = false;
		lineColor = getResources().getColor(R.color.grey);
		strokeWidth = 5;
	}
	
	/**
	 * The icon is always centred horizontally. It is centred vertically only when centerIcon is
	 * set; otherwise its top sits at the top padding. Example: a 60-pixel-wide view with a
	 * 40-pixel icon puts the icon at x 10. The lines are drawn before the bitmap, so the icon
	 * covers them.
	 */
	private void drawContent(Canvas canvas) {
		if (icon == null) {
			drawLines(canvas, null);
		}
		else {
			float coord[] = new float[2];
			if (centerIcon) {
				coord[0] = (width - icon.getWidth())/2f;
				coord[1] = (height - icon.getHeight())/2f;
			}
			else {
				coord[0] = (width - icon.getWidth())/2f;
				coord[1] = getPaddingTop();
			}
			drawLines(canvas, coord);
			canvas.drawBitmap(icon, coord[0], coord[1], paint);
		}
	}
	
	private void drawLines(Canvas canvas, float coord[]) {
		paint.setPathEffect(null);
		paint.setColor(lineColor);
		paint.setStrokeWidth(strokeWidth);
		paint.setPathEffect(dashEffect);
		// Without an icon, one line covers the whole height whatever lineMode is. With an icon, a
		// lineMode outside 0 to 2 draws no line.
		if (coord == null) {
			canvas.drawLine(width/2, 0, width/2, height, paint);
		} else {
			
			if (lineMode == 2 || lineMode == 1)
				canvas.drawLine(width/2, 0, width/2, coord[1], paint);
			if (lineMode == 0 || lineMode == 1) {
				canvas.drawLine(width/2, coord[1] + icon.getHeight(), width/2, height, paint);
			}
		}
	}
	
	private Path createDashPath() {
		Path path = new Path();
		path.addCircle(0, 0, 3, Path.Direction.CCW);
		return path;
	}
	
	private int getIconWidth() {
		return icon == null ? 0 : icon.getWidth();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		drawContent(canvas);
	}
	
	/**
	 * Example: a 40-pixel icon with 5 pixels of padding on each side measures 50. Under AT_MOST 45
	 * it becomes 45.
	 */
	private int measureWidth(int widthMeasureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            // Measure the icon
            result = getIconWidth() + getPaddingLeft() + getPaddingRight();
            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by measureSpec
                result = Math.min(result, specSize);
            }
        }

        return result;
    }
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth = measureWidth(widthMeasureSpec);
        // Height is the spec size in every mode, so only the parent decides it.
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(measuredWidth, measuredHeight);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
		
	}
	
	/**
	 * Only setIconResource invalidates. Changes to line colour, centring and line mode show at the
	 * next redraw.
	 */
	public void setLineColorRes(int resource) {
		lineColor = getResources().getColor(resource);
	}
	
	public void setCenterIcon(boolean centerIcon) {
		this.centerIcon = centerIcon;
	}
	
	public void setIconResource(int resource) {
		icon = BitmapFactory.decodeResource(getResources(), resource);
		invalidate();
	}
	
	public void setLineMode(int lineMode) {
		this.lineMode = lineMode;
	}

}
