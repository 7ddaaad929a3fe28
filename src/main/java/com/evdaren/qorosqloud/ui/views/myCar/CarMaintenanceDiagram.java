/*
 * Draws a maintenance progress ring. setMaintenance turns a MileageResponse into a fill fraction
 * and a colour. onSizeChanged sizes the stroke, bounds and paint. onDraw paints a full whitesmoke
 * track plus a coloured arc starting at the top. Fresh responses create a
 * MaintenanceDiagramHandler, which onDraw starts; cached responses set the arc to full scale at
 * once.
 */
package com.evdaren.qorosqloud.ui.views.myCar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.MileageResponse;
import com.evdaren.qorosqloud.ui.animation.EasedViewAnimator;

public class CarMaintenanceDiagram extends RelativeLayout {

    /**
     * The thickness of stroke
     */
    private float strokeWidth = -1;
    /**
     * The bound left length of Rectangle
     */
    private float left = -1;
    /**
     * The upper bound length of Rectangle
     */
    private float top = -1;
    /**
     * The right bound length of rectangle
     */
    private float right = -1;
    /**
     * The bottom bound length of rectangle
     */
    private float bottom = -1;
    /**
     * The radius of circle
     */
    private int radius = -1;
    /**
     * The bounds of the progress arc
     */
    private RectF arcBounds;
    /**
     * The paint of circle performance
     */
    private Paint arcPaint;
    /**
     * The objects of {@link EasedViewAnimator}
     */
    EasedViewAnimator animation;
    /**
     * Multiplies the arc sweep in drawProgress; setMaintenance sets it to 1 for cached data.
     */
    float progressScale;
    /**
     * The maintenance of {@link MileageResponse}
     */
    private MileageResponse maintenance;
    /**
     * Paired with thresholds: remaining mileage below 250 uses colors[0], below 750 uses
     * colors[1], and anything else uses colors[2].
     */
    private int[] colors = new int[]{R.color.tomato, R.color.list_item_oringe, R.color.green_w};
    private int[] thresholds = new int[]{250, 750};
    /**
     * The color resource of the progress arc
     */
    private int color = colors[0];


    /**
     * Fraction of the maintenance interval already used, capped at 1 by setMaintenance.
     */
    private float progress = 0.0F;

    public CarMaintenanceDiagram(Context context) {
        super(context);
        initBackground();
    }

    public CarMaintenanceDiagram(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBackground();
    }

    public CarMaintenanceDiagram(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBackground();
    }

    private void initBackground() {
        // The clock bitmap becomes the background, but its alpha of 0 keeps it invisible.
        Bitmap bg = BitmapFactory.decodeResource(getResources(), R.drawable.clock1);
        BitmapDrawable background = new BitmapDrawable(getResources(), bg);
        background.setAlpha(0);
        setBackgroundDrawable(background);
    }

    /**
     * Uses arcPaint and arcBounds created in onSizeChanged. The track radius, radius - strokeWidth
     * / 2, matches the arc bounds so both strokes overlap: a 200x200 view gives a 13-pixel stroke
     * and a track radius of 93.5.
     */
    private void drawProgress(Canvas canvas) {
        // draw background
        arcPaint.setColor(getContext().getResources().getColor(R.color.whitesmoke));
        canvas.drawCircle(getWidth() >> 1, getHeight() >> 1, radius - strokeWidth / 2, arcPaint);
        float resProgress = progress * progressScale;
        arcPaint.setColor(getContext().getResources().getColor(color));
        // The sweep starts at -90 degrees, the top, and runs clockwise; a progress of 0.4 at full
        // scale sweeps 144 degrees.
        canvas.drawArc(arcBounds, -90, 360 * progress * progressScale, false, arcPaint);
    }

    public void setMaintenance(MileageResponse maint) {

        if (maint == null) return;

        maintenance = maint;
        // Example: last maintenance 10000, suggested next 15000 and current 12000 give 2000 / 5000
        // = 0.4.
        progress = (float) (maintenance.getCurrentMileage() - maintenance.getLastMaintenanceMileage()) / (float) (maintenance.getSuggestedNextMileage() - maintenance.getLastMaintenanceMileage());
        progress = Math.min(progress, 1f);
        // remain is the interval minus the distance driven. With the numbers above it is 5000 -
        // 2000 = 3000, which is at least 750 and picks colors[2].
        float remain = maintenance.getSuggestedNextMileage() - maintenance.getLastMaintenanceMileage() - (maintenance.getCurrentMileage() - maintenance.getLastMaintenanceMileage());
        if (remain < thresholds[0]) {
            color = colors[0];
        } else if (remain < thresholds[1]) {
            color = colors[1];
        } else {
            color = colors[2];
        }

        // Fresh data replaces animation with a new MaintenanceDiagramHandler. Cached data keeps
        // the current animation and sets full scale.
        if (!maint.isFromCache()) {
            animation = new MaintenanceDiagramHandler(this, this, (int) (getContext().getResources().getInteger(R.integer.animation_last)));
        } else {
            progressScale = 1f;
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no animator, or a running one, the ring is drawn. An animator that exists but is
        // not running is started instead, and nothing is drawn on this pass.
        if (animation == null) {
            drawProgress(canvas);
            return;
        } else if (animation.isRunning()) {
            drawProgress(canvas);
            return;
        } else {
            animation.start();
        }

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);

        // An unchanged size keeps the existing stroke, bounds and paint.
        if (w == oldw && h == oldh) {

            return;
        }

        // The stroke is 6.5% of the width, and the bounds are inset by half a stroke so the stroke
        // stays inside the view. For 200x200: stroke 13, radius 100, bounds from 6.5 to 193.5.
        strokeWidth = w * 0.065f;
        //get radius of outside
        radius = Math.min(w, h) >> 1;

        left = (w >> 1) - radius + strokeWidth / 2;
        top = (h >> 1) - radius + strokeWidth / 2;
        right = (w >> 1) + radius - strokeWidth / 2;
        bottom = (h >> 1) + radius - strokeWidth / 2;

        // the bounds of the arc
        arcBounds = new RectF(left, top, right, bottom);

        arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        //enable or disable anti-alias drawing in the rasterizer
        arcPaint.setAntiAlias(true);
        //set the width for stroking.
        arcPaint.setStrokeWidth(strokeWidth);
    }

}
