/*
 * Draws a vertical dashed dark-gray line down the horizontal center of an image view, on top of
 * whatever the image view itself draws. setBackgroundImage can attach a resource bitmap as the
 * background, but fully transparent.
 */
package com.evdaren.qorosqloud.ui.views;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evdaren.qorosqloud.R;

public class DashLineView extends ImageView {

    private BitmapDrawable backgroundDrawable;

    public DashLineView(Context context) {
        super(context);
        readAttributes(null);
    }

    public DashLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public DashLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
    }

    public void setBackgroundImage(int picId) {
        backgroundDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), picId));
        // Alpha 0 keeps the drawable attached as the background while it paints nothing visible.
        backgroundDrawable.setAlpha(0);
        setBackgroundDrawable(backgroundDrawable);
    }

    private Paint dashPaint;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paint is built on the first draw and reused. The dash and gap lengths both equal the
        // point radius, so radius 4 gives 4 pixels drawn and 4 skipped, with the pattern shifted
        // by a phase of 1.
        if (dashPaint == null) {
            dashPaint = new Paint();
            dashPaint.setColor(getContext().getResources().getColor(R.color.darkgray));
            int radius = getContext().getResources().getDimensionPixelSize(R.dimen.point_radius);
            dashPaint.setStrokeWidth(radius);
            dashPaint.setAntiAlias(true);
            DashPathEffect effect = new DashPathEffect(new float[]{radius, radius}, 1);
            dashPaint.setPathEffect(effect);
        }

        // The x position uses integer halving of the width, so an odd width of 101 places the line
        // at 50.
        canvas.drawLine(getWidth() / 2, 0, getWidth() / 2, getHeight(), dashPaint);
    }

}
