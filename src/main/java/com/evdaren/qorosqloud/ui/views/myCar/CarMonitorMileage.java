/*
 * Draws the mileage ring: an arc whose length is the ChartScale ratio times progressScale, and a
 * dot bitmap at each cumulative step of the scaled values. onDraw draws the ring while the
 * animator is absent or running, and starts it when it exists but is idle. A MileageDragHandler is
 * created at construction, and onItem swaps in a MileageSlideHandler for fresh vehicle data.
 */
package com.evdaren.qorosqloud.ui.views.myCar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.chart.ChartScale;
import com.evdaren.qorosqloud.response.VehicleInfoResponse;
import com.evdaren.qorosqloud.response.VehicleStatus;
import com.evdaren.qorosqloud.response.callback.DataCallback;
import com.evdaren.qorosqloud.response.callback.ItemCallback;
import com.evdaren.qorosqloud.ui.animation.EasedViewAnimator;

public class CarMonitorMileage extends RelativeLayout implements DataCallback, ItemCallback {

    private VehicleStatus carInfo;
    private ChartScale mileageData;
    EasedViewAnimator animation;
    /**
     * Scales only the arc sweep; the dots always sit at their full positions. onItem sets it to 1
     * for cached data.
     */
    float progressScale;

    public CarMonitorMileage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CarMonitorMileage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Converts a clockwise angle from the top into a point on the ring's centre line: x = cx +
     * radiusX * sin(degree), y = cy - radiusY * cos(degree). In a 200x200 view, 0 degrees gives
     * (100, 6), the top of the ring.
     */
    private Point pointOnCircle(float degree) {

        int width = getWidth();
        int height = getHeight();

        float strokeWidth = width * 0.065f;

        float radiusX = width / 2 - strokeWidth / 2;
        // The horizontal and vertical radii come from the width and height separately, so a
        // non-square view gives an ellipse.
        float radiusY = height / 2 - height * 0.065f / 2;

        float circleX = (float) (getWidth() / 2 + radiusX * Math.cos(Math.PI / 2 - degree * Math.PI / 180));
        float circleY = (float) (height / 2 - radiusY * Math.sin(Math.PI / 2 - degree * Math.PI / 180));

        return new Point((int) circleX, (int) circleY);

    }

    private void initView() {
        setBackgroundResource(R.drawable.clock1);
        animation = new MileageDragHandler(this, this, (int) (getContext().getResources().getInteger(R.integer.animation_last)));
    }

    private void drawRing(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        float strokeWidth = width * 0.065f;

        float right = width - strokeWidth / 2;
        float bottom = height - strokeWidth / 2;

        // The oval fills the view minus half a stroke on each side, matching the radii in
        // pointOnCircle.
        RectF arcBounds = new RectF(strokeWidth / 2, strokeWidth / 2, right, bottom);

        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.purple));
        paint.setStyle(Paint.Style.STROKE);//Set whether to draw strokes
        paint.setAntiAlias(true); //Set whether to display antialiasing
        paint.setStrokeWidth(strokeWidth);//Set the thickness of the brush
        paint.setStrokeCap(Paint.Cap.ROUND);//Set the brush ends
        paint.setStrokeJoin(Paint.Join.BEVEL);//Setting the brush turn point
        // Nothing is drawn until mileageData is set; a ratio of 0.5 sweeps 180 degrees at full scale.
        if (mileageData == null) return;
        float fullDegree = mileageData.getRatio() * 360;
        canvas.drawArc(arcBounds, -90, fullDegree * progressScale, false, paint);

        Bitmap point = BitmapFactory.decodeResource(getResources(), R.drawable.circle3);
        float sum = 0;
        // Dots sit at running sums: scaled values {0.25, 0.25} put dots at 90 and 180 degrees.
        for (int i = 0; i < mileageData.getScaled().length; i++) {
            sum += mileageData.getScaled()[i];
            Point circlePoint = pointOnCircle(360 * sum);
            canvas.drawBitmap(point, circlePoint.x - point.getWidth() / 2, circlePoint.y - point.getHeight() / 2, null);
        }

    }

    @Override
    public void onData(VehicleInfoResponse response) {

    }

    @Override
    public void onItem(VehicleStatus vehicleStatus) {
        if (vehicleStatus == null) return;
        carInfo = vehicleStatus;
        // Fresh data gets a new MileageSlideHandler. Cached data keeps the current animator and
        // sets full scale.
        if (!vehicleStatus.isFromCache()) {
            animation = new MileageSlideHandler(this, this, (int) (getContext().getResources().getInteger(R.integer.animation_last)));
        } else {
            progressScale = 1f;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no animator, or a running one, the ring is drawn. An idle animator is started
        // instead, and the ring is skipped on this pass.
        if (animation == null) {
            drawRing(canvas);
            return;
        } else if (animation.isRunning()) {
            drawRing(canvas);
            return;
        } else {
            animation.start();
        }
    }

}
