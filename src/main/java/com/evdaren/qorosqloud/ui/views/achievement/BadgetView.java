/*
 * Draws a ring behind the layout's children: a white disc, a full track in backgroundColorRes and
 * an arc in progressColorRes sweeping value / maxValue of the circle from the top. onSizeChanged
 * builds the arc rectangle and paint drawRing needs and pads the children inside the ring. onDraw
 * draws the full sweep without an animator, the sweep scaled by progressFraction while one runs,
 * and otherwise starts it instead of drawing.
 */
package com.evdaren.qorosqloud.ui.views.achievement;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.animation.EasedViewAnimator;

public class BadgetView extends RelativeLayout
{
    private RectF arcRect;
    private Paint paint;

    private EasedViewAnimator animator;

    private int radius = -1;
    private float strokeWidth = -1;
    /**
     * With value and maxValue both 100 the ratio is 1, a full ring.
     */
    private float value = 100f;

    private int backgroundColorRes;

    private int progressColorRes;

    private float progressFraction = 1;

    private float maxValue = 100f;

    public BadgetView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init();
    }

    public BadgetView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        init();
    }

    private void drawRing(Canvas canvas, float animationRatio)
    {
        // FILL_AND_STROKE spreads the disc half a stroke past radius - strokeWidth / 2, out to the
        // ring's outer edge.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // 填充进文字的颜色
        paint.setColor(getContext().getResources().getColor(R.color.white));
        canvas.drawCircle(this.getWidth() >> 1, (this.getHeight() >> 1), radius
                - strokeWidth / 2, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getContext().getResources().getColor(backgroundColorRes));
        canvas.drawCircle(this.getWidth() >> 1, (this.getHeight() >> 1), radius
                - strokeWidth / 2, paint);
        paint.setColor(getContext().getResources().getColor(progressColorRes));
        // Value 40 of 100 at animationRatio 0.5 sweeps 360 * 0.4 * 0.5 = 72 degrees.
        canvas.drawArc(arcRect, -90, (360 * getRatio()) * animationRatio,
                false, paint);
        
    }

    private float getRatio()
    {
        return value / maxValue;
    }

    public void init()
    {
        backgroundColorRes = R.color.gray_s;
        progressColorRes = R.color.green_w;

        // A non-null background lets this ViewGroup's onDraw run.
        Drawable drawable = new BitmapDrawable();
        setBackgroundDrawable(drawable);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (animator == null) {
            drawRing(canvas, 1f);
        } else if (animator.isRunning()) {
            drawRing(canvas, progressFraction);
        } else {
            animator.start();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            strokeWidth = w * 0.065f;
            radius = Math.min(w, h) >> 1;

            float left = (w >> 1) - radius + strokeWidth / 2;
            float top = (h >> 1) - radius + strokeWidth / 2;
            float right = (w >> 1) + radius - strokeWidth / 2;
            float bottom = (h >> 1) + radius - strokeWidth / 2;
            arcRect = new RectF(left, top, right, bottom);

            // Created here, so drawing relies on a size change having happened first.
            paint = new Paint();
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setAntiAlias(true);

            paint.setStrokeWidth(strokeWidth);

            // Add outer padding.
            int padding = (int)(strokeWidth + strokeWidth / 2.0f);
            // 1.5 strokes keeps children half a stroke inside the ring's inner edge along the
            // shorter side; a 13 stroke gives (int) 19.5 = 19.
            setPadding(padding, padding, padding, padding);

            // Lays the children out again with the new padding.
            requestLayout();
        }
    }
}
