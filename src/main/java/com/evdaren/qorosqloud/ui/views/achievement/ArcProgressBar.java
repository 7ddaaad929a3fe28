/*
 * Draws a circular progress ring whose filled sweep, reached markers and end dot all follow
 * currentValue, which is stepped toward a target over repeated delayed redraws. onSizeChanged
 * stores the size; every onDraw rebuilds the arc rectangle from it, advances the animation, then
 * paints the track, the progress arc, each reached marker and finally the dot on top. getArcPoint
 * and computeArcRect apply the same insets (padding, half the stroke, and half the gap between
 * outerWidth and strokeWidth), so the dots sit on the stroke's centre line. All drawing shares one
 * Paint, so each draw method sets every style it needs.
 */
package com.evdaren.qorosqloud.ui.views.achievement;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class ArcProgressBar extends View {
    private RectF arcRect;
    private Paint paint;
    private int arcColor;
    private int progressColor;
    private int dotColor;
    private int badgeColor;
    private int maxDegrees;
    /**
     * Value currently drawn; onDraw moves it toward targetValue.
     */
    private int currentValue;
    private int strokeWidth;
    /**
     * Diameter of the end dot; half its difference from strokeWidth is inset on every side so the
     * larger dot fits inside the view.
     */
    private int outerWidth;
    /**
     * Raw list read as Integer values; a marker appears once currentValue reaches its value.
     */
    private List markers;
    private int viewWidth;
    private int viewHeight;
    private final int fullAngle = 360;
    private int startAngle = -90;
    private float degreesPerUnit = .0f;
    private int targetValue = 0;
    private boolean animating = false;
    private boolean pendingStart = false;
    private float animationStep = 1f;

	public ArcProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ArcProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 给定角度，return 在圆弧上的点
	 */
	private float[] getArcPoint(float angle) {
		float marginLeft = Math.abs(outerWidth - strokeWidth) / 2;
		float marginTop = marginLeft;

		// Radius comes from the width less horizontal padding. For example, width 300 with no
		// padding gives (300 - 20 - 30) / 2 = 125.
		float radius = (viewWidth - getPaddingLeft() - getPaddingRight() - marginLeft * 2 - strokeWidth) / 2;

		// Distance from the padded edge to the centre: radius plus half the stroke, plus the
		// margin added below; the 300 example gives 125 + 15 + 10 = 150. The vertical centre is
		// built from this same width-based value.
		float diameter = radius + strokeWidth / 2;
		float height = getPaddingTop() + diameter;
		float width = getPaddingLeft() + diameter;

		height = height + marginTop;
		width = width + marginLeft;
		float[] result = new float[2];

		// Each branch puts angle 0 where drawArc starts for that startAngle and turns clockwise on
		// screen; with -90, angle 0 is the top and 90 the right edge.
		if (startAngle == -90) {
			result[0] = (float) (width + Math.sin(angle * Math.PI / 180) * radius);
			result[1] = (float) (height - Math.cos(angle * Math.PI / 180) * radius);
		} else if (startAngle == -180) {
			result[0] = (float) (width - Math.cos(angle * Math.PI / 180) * radius);
			result[1] = (float) (height - Math.sin(angle * Math.PI / 180) * radius);
		} else if (startAngle == 0) {
			result[0] = (float) (width + Math.cos(angle * Math.PI / 180) * radius);
			result[1] = (float) (height + Math.sin(angle * Math.PI / 180) * radius);
		} else if (startAngle == 90) {
			result[0] = (float) (width - Math.sin(angle * Math.PI / 180) * radius);
			result[1] = (float) (height + Math.cos(angle * Math.PI / 180) * radius);
		} else {
			result[0] = (float) (width + Math.sin(angle * Math.PI / 180) * radius);
			result[1] = (float) (height - Math.cos(angle * Math.PI / 180) * radius);
		}

		return result;
	}

	public float getAngleForValue(int value) {
		return degreesPerUnit * value;
	}

	public RectF computeArcRect(float left, float top, float right, float bottom) {
		float strokeQuarter = strokeWidth / 2;
		// 缩进
		float marginLeft = Math.abs(outerWidth - strokeWidth) / 2;
		float marginTop = marginLeft;

		// Insets each side by padding, half the stroke and the margin so the stroke stays inside
		// the view; a 300x300 view without padding gives 25 to 275, a radius of 125 matching
		// getArcPoint.
		return new RectF(getPaddingLeft() + left + strokeQuarter + marginLeft,
				getPaddingTop() + top + strokeQuarter + marginTop, right - getPaddingRight() - strokeQuarter
						- marginLeft, bottom - getPaddingBottom() - strokeQuarter - marginTop);
	}

	public void init() {
		arcColor = Color.WHITE;
		progressColor = 0xff00c3ee;
		badgeColor = 0xff999999;
		dotColor = progressColor;
		maxDegrees = 360;
		currentValue = 0;

		strokeWidth = 30;
		outerWidth = 50;

		// Makes the first onDraw call animateTo(currentValue); a target passed to animateTo before
		// that draw is replaced, because currentValue is still 0 then.
		pendingStart = true;
		updateDegreesPerUnit();

		initPaint();
	}

	public void startAnimation(int value, long duration) {
		currentValue = 0;
		targetValue = value;
		animating = true;
		// integer division, the step is then stored as a float
		animationStep = this.maxDegrees / (duration / 100);
		if (animationStep < 1f)
			animationStep = 1f;
		invalidate();
	}

	public void drawBackgroundArc(Canvas canvas) {
		paint.setColor(arcColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setStrokeJoin(Paint.Join.BEVEL);
		paint.setStrokeCap(Cap.BUTT);
		canvas.drawArc(arcRect, startAngle, fullAngle, false, paint);
	}

	public void drawMarker(Canvas canvas, int outerWith) {

		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(strokeWidth);
		paint.setStrokeJoin(Paint.Join.BEVEL);
		paint.setStrokeCap(Cap.BUTT);

		float[] point = getArcPoint(getAngleForValue(currentValue));
		paint.setColor(arcColor);
		// Outer circle in arcColor, then an inner one four fifths its radius; outerWidth / 2 = 25
		// gives an inner radius of 20.
		canvas.drawCircle(point[0], point[1], outerWith, paint);
		paint.setColor(dotColor);
		canvas.drawCircle(point[0], point[1], outerWith - outerWith / 5, paint);
	}

	/**
	 * Same ring as drawMarker at a given value, filled with badgeColor; onDraw passes 15, so the
	 * inner radius is 12.
	 */
	public void drawMarkerAt(Canvas canvas, int outerWidth, int value) {
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(strokeWidth);
		paint.setStrokeJoin(Paint.Join.BEVEL);
		paint.setStrokeCap(Cap.BUTT);

		float[] point = getArcPoint(getAngleForValue(value));
		paint.setColor(arcColor);
		canvas.drawCircle(point[0], point[1], outerWidth, paint);
		paint.setColor(badgeColor);
		canvas.drawCircle(point[0], point[1], outerWidth - outerWidth / 5, paint);
	}

	public void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	public void animateTo(int target) {
		startAnimation(target, 3000);
	}

	public void drawProgressArc(Canvas canvas) {
		paint.setColor(progressColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeWidth(strokeWidth);
		paint.setStrokeCap(Cap.ROUND);
		canvas.drawArc(arcRect, startAngle, getAngleForValue(currentValue), false, paint);
	}

	/**
	 * 设定 每一个值对应的角度。
	 */
	public void updateDegreesPerUnit() {
		// Must be rerun after maxDegrees changes; 360 / 360 = 1 by default, while a maxDegrees of
		// 100 would make value 25 sweep 90 degrees.
		degreesPerUnit = (fullAngle * 1.0f) / (this.maxDegrees * 1.0f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		arcRect = computeArcRect(0f, 0f, viewWidth, viewHeight);

		// 如果需要动画，执行动画
		if (pendingStart) {
			pendingStart = false;
			animateTo(currentValue);
		}
		if (animating) {
			// Steps until the next step would reach the target, then snaps to it; target 100 with
			// step 12 shows 12, 24 ... 96, then 100. The compound add truncates to int.
			if (currentValue + animationStep < targetValue) {
				currentValue += animationStep;

				// 需要重新定时绘制
				postInvalidateDelayed(100);
			} else
				currentValue = targetValue;

		}

		drawBackgroundArc(canvas);
		drawProgressArc(canvas);
		//插入徽章
		if (markers != null && !markers.isEmpty()) {
			for (int i = 0; i < markers.size(); i++) {
				// Each element is cast to Integer, so any other type throws ClassCastException.
				if ((Integer) markers.get(i) <= currentValue) {
					drawMarkerAt(canvas, strokeWidth / 2, (Integer) markers.get(i));
				}
			}
		}
		drawMarker(canvas, outerWidth / 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
	}

}
