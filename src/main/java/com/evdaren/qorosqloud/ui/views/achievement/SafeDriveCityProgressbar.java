/*
 * Draws a city-skyline progress bar. A bitmap resource is drawn in full as the background, then
 * its alpha mask is drawn over it, clipped to a width proportional to progress and colored by the
 * paint that setProgress prepares. If an animator is set, its eased value scales the clip width,
 * and onDraw starts it when it is not already running.
 */
package com.evdaren.qorosqloud.ui.views.achievement;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.animation.EasedViewAnimator;

public class SafeDriveCityProgressbar extends ImageView {

    private Paint paint;
    private Bitmap bitmap, alphaBitmap;
    private int maxProgress = 100;
    private int progress;

    private EasedViewAnimator animator;
    private float animatedValue;

    public SafeDriveCityProgressbar(Context context) {
        super(context);
        loadBitmaps();
    }

    public SafeDriveCityProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadBitmaps();
    }

    public SafeDriveCityProgressbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadBitmaps();
    }

    private void loadBitmaps() {
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cities_g);
        // extractAlpha yields a mask of the image's shape; drawing it with a Paint fills that
        // shape with the paint's color.
        alphaBitmap = bitmap.extractAlpha();
    }

    private void drawProgress(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);//draw background;
        canvas.save();

        if (animator != null) {
            // Integer math runs first: width 300, progress 50 and max 100 give 150, which
            // animatedValue then scales.
            canvas.clipRect(0, 0, getWidth() * progress / maxProgress * animatedValue, getHeight());
        } else {
            canvas.clipRect(0, 0, getWidth() * progress / maxProgress, getHeight());
        }
        canvas.drawBitmap(alphaBitmap, 0, 0, paint);//the progress
        canvas.restore();
    }

    /**
     * Call this before setProgress, since the color is derived from the ratio at that time and is
     * not recomputed; a value of zero makes the integer division throw.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if (paint == null) {
            paint = new Paint();
        }
        int color;
        // The percentage is integer-divided: progress 41 of 100 gives 41, above 40, so tomato; 21
        // to 40 gives the orange color, and 20 or below gives limegreen.
        if (this.progress * 100 / maxProgress > 40) {
            color = getContext().getResources().getColor(R.color.tomato);
        } else if (this.progress * 100 / maxProgress > 20) {
            color = getContext().getResources().getColor(R.color.list_item_oringe);
        } else {
            color = getContext().getResources().getColor(R.color.limegreen);
        }
        paint.setColor(color);
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawProgress(canvas);

        // The isRunning check keeps later redraws from restarting an animation that is already in
        // progress.
        if (animator != null && !animator.isRunning()) {
            animator.start();
        }
    }

}
