/*
 * Draws a route as a horizontal timeline: a green bar with walk, car, numbered stop and flag icons
 * placed along it by elapsed time. setRouteData splits the RouteResponse legs into walk, car,
 * segment and arrive durations. updateScale then turns the total duration into pixels per
 * millisecond over the bar's width, and onSizeChanged repeats this when the width changes. onDraw
 * always paints the bar but draws icons only after data has been set. Icon positions build up in
 * order, so each marker sits after the durations of the ones before it.
 */
package com.evdaren.qorosqloud.ui.views.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.RouteInfo;
import com.evdaren.qorosqloud.response.RouteResponse;
import com.evdaren.qorosqloud.ui.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class RouateLineView extends View {
    private int viewWidth;
    private int viewHeight;

    private int lineColor = 0xff01d000;
    private int lineThickness = 10;
    private int textColor = 0xff000000;
    private int iconPadding; /* Thickness converted to pixels */

    private Bitmap pinIcon;
    private Bitmap carIcon;
    private Bitmap walkIcon;
    private Bitmap flagIcon;

    private Paint paint;

    /**
     * The times use -1 to mean "not shown"; drawRoute draws a marker only when its time is >= 0.
     */
    private long carStartTime = -1;
    private long arriveTime = -1;
    private long walkTime = -1;
    private long totalTime;
    private List segmentTimes;
    private boolean dataReady = false;
    /**
     * Stays 0 until updateScale runs with an arrive time, so timeToPx returns 0 before then.
     */
    private double pixelsPerMs = 0;

    public RouateLineView(Context context) {
        super(context);
        initResources();
    }

    public RouateLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public RouateLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources();
    }

    private Bitmap loadBitmap(int resId) {
        return BitmapFactory.decodeResource(this.getResources(), resId);
    }

    private void drawTrack(Canvas canvas, float left, float right) {
        paint.setColor(lineColor);
        canvas.save();
        // The shift starts the bar half a walk icon in and puts it just below the icon row, lining
        // it up with the icons drawn above.
        canvas.translate(walkIcon.getWidth() / 2, walkIcon.getHeight());
        canvas.drawRect(left, 0, right, lineThickness, paint);
        canvas.restore();
    }

    private int measureWidth(int measureSpec) {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // The width is always the size the parent offers, whatever the measure mode.
        result = specSize;

        return result;
    }

    private void drawBackground(Canvas canvas) {
        drawTrack(canvas, 0, viewWidth - this.walkIcon.getWidth());
    }

    private int measureHeight(int measureSpec) {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        result = specSize;
        // When the parent does not fix the height, the wanted height is the icon header plus the
        // view's top and bottom coordinates; AT_MOST caps it at the offered size, and UNSPECIFIED
        // uses it as is.
        if (specMode != MeasureSpec.EXACTLY) {
            result = specSize;

            /* Get total height of icons and padding */
            int height = getHeaderHeight() + getTop() + getBottom();

            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(height, specSize);
            } else {
                result = height;
            }
        }

        return result;
    }

    private void initResources() {
        this.textColor = this.getResources().getColor(R.color.white);

        walkIcon = loadBitmap(R.drawable.np_icon_walk);
        flagIcon = loadBitmap(R.drawable.np_icon_flag);
        pinIcon = loadBitmap(R.drawable.np_icon_pin);
        carIcon = loadBitmap(R.drawable.np_icon_car);

        // lineThickness (10) is treated as dp and converted to pixels for the header padding.
        this.iconPadding = AppUtils.dpToPx(this.getContext(), lineThickness);
        paint = new Paint();
    }

    private Bitmap createIconWithNumber(int num) {
        if (pinIcon == null) {
            return null;
        }
        // Copies the pin onto a new ARGB_4444 bitmap so the number can be drawn without changing
        // the shared pinIcon; drawRoute makes a new one for every stop on each draw.
        Bitmap mutableBitmap = Bitmap.createBitmap(pinIcon.getWidth(), pinIcon
                .getHeight(), Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(mutableBitmap);
        Paint paint = new Paint();
        canvas.drawBitmap(pinIcon, 0, 0, paint);
        int text_size = (int) getContext().getResources().getDimensionPixelSize(R.dimen.icon_text_size);
        paint.setTextSize(text_size);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);
        // The baseline is (iconHeight + textSize/2)/2; e.g. a 40 px icon with 20 px text puts it
        // at y = 25, near the middle.
        canvas.drawText(num + "", (pinIcon.getWidth() / 2), (pinIcon.getHeight() + text_size / 2) / 2, paint);

        return mutableBitmap;
    }

    public float timeToPx(long ms) {
        // Converts a duration to an x offset, e.g. 600000 ms at 0.0005 px/ms is 300 px.
        float pos = (float) ((long) ms * Math.abs(pixelsPerMs));
        return pos;
    }

    public void updateScale() {

        Log.e("RouateLineView", "to_target_time = " + arriveTime);

        if (arriveTime < 0)
            return;

        double beg = 1.0;
        // The usable width leaves out one walk icon so the flag at full duration stays inside the
        // view. E.g. a width of 500, a 40 px icon and a total of 1200000 ms give 460/1200000 px
        // per ms.
        double end = (viewWidth - walkIcon.getWidth());
        double selectedTotalTime = totalTime;

        pixelsPerMs = beg * end / selectedTotalTime;

        Log.e("RouateLineView", "TIME_TO_PX = " + pixelsPerMs);
    }

    public void drawRoute(Canvas canvas) {

        // lastEnd adds up the durations already placed, so each marker's position is the running
        // total.
        long lastEnd = 0;

        // Draw walk start position indicator
        if (walkIcon != null) {
            if (walkTime >= 0) {
                drawIcon(canvas, walkIcon, lastEnd + walkTime);
                lastEnd += walkTime;
            }
        }

        // Draw car stop position indicator
        if (carIcon != null) {
            if (carStartTime >= 0) {
                drawIcon(canvas, carIcon, timeToPx(lastEnd + carStartTime));
                lastEnd += carStartTime;
            }
        }

        // Draw park staions
        if (pinIcon != null && segmentTimes != null) {
            // Moves the pins down so their bottoms line up with the bottom of the walk and flag
            // icons.
            float position = walkIcon.getHeight() - pinIcon.getHeight();
            for (int i = 0; i < segmentTimes.size(); i++) {
                long time = (Long) segmentTimes.get(i);
                // Stops are numbered from 1 in leg order.
                drawBitmapAt(canvas, createIconWithNumber(i + 1), timeToPx(lastEnd + time), position);
                lastEnd += time;
            }

        }

        // Draw target position indicator
        if (flagIcon != null && arriveTime >= 0) {
            // The flag sits at the sum of all earlier durations plus the final leg.
            drawIcon(canvas, flagIcon, timeToPx(lastEnd + arriveTime));
        }
    }

    /**
     * Draw position indicator icons.
     * 
     * @param canvas
     * @param bitmap
     * @param position
     */
    public void drawIcon(Canvas canvas, Bitmap bitmap, float position) {
        // The walk, car and flag icons are drawn 5 px below the top of the view.
        int y = 5;
        drawBitmapAt(canvas, bitmap, position, y);
    }

    /**
     * Draws a bitmap with its top-left corner at (x,y).
     * 
     * @param canvas
     * @param bitmap
     * @param x
     * @param y
     */
    public void drawBitmapAt(Canvas canvas, Bitmap bitmap, float x, float y) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, x, y, paint);
        }
    }

    public void setRouteData(RouteResponse route) {
        Log.e("", "-> RouateLineView  size=" + route.getRoutes().size());

        ArrayList routes = route.getRoutes();

        // Resets every marker first so values from an earlier route do not carry over.
        carStartTime = -1;
        arriveTime = -1;
        walkTime = -1;

        totalTime = route.getDuration();
        // The walk marker is shown at time 0 unless a leg targets the car.
        walkTime = 0;

        segmentTimes = new ArrayList();
        for (int i = 0; i <= routes.size() - 1; i++) {
            int stop_type = ((RouteInfo) routes.get(i)).getRouteTarget();
            long time = ((RouteInfo) routes.get(i)).getDuration();

            Log.e("", "i = " + i + ",time = " + time + ",type = " + stop_type);

            // A leg whose target matches JSO_VAL_USER_TO_CAR is taken out of the total, hides the
            // walk marker and puts the car marker at the start.
            if (stop_type == this.getResources().getInteger(R.integer.JSO_VAL_USER_TO_CAR)) {
                totalTime -= time;
                walkTime = -1;
                carStartTime = 0;

            } else if (i == routes.size() - 1) {
                arriveTime = time;
            } else {
                segmentTimes.add(time);
            }
        }

        LatLng[] points = route.getRoutePoints();

        // With no route points or fewer than two legs, the walk marker is hidden and the car
        // marker starts at 0.
        if (points == null || points.length <= 0 || routes.size() < 2) {
            walkTime = -1;
            carStartTime = 0;
        }
        dataReady = true;

        // Rescales for the new total before invalidate asks for a redraw.
        updateScale();

        invalidate();
    }

    /**
     * Determines the height of the icon row plus padding.
     * 
     * @return
     */
    public int getHeaderHeight() {
        // Without both the walk and flag icons, the header is only the padding.
        if (walkIcon == null || flagIcon == null) {
            return iconPadding;
        }

        return iconPadding + walkIcon.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBackground(canvas);

        if (dataReady)
            drawRoute(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        updateScale();

    }
}
