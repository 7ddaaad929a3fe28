/*
 * Draws a three-segment horizontal bar. Gray segments fill the width, then the same segments are
 * redrawn in a progress color, clipped to the progress fraction of the width. setProgress creates
 * a two-second SafeDriveProgressbarAnimator whose eased value scales the clip width; onDraw starts
 * it, and the animator clears itself when it finishes.
 */
package com.evdaren.qorosqloud.ui.views.achievement;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.animation.EasedViewAnimator;

public class SafeDriveProgressbar extends ImageView {

    private Paint paint;
    private int progress;
    private int maxProgress = 100;
    /**
     * Zero means no color has been chosen yet; once set, drawProgress keeps it, so later progress
     * changes reuse the first color.
     */
    private int color;

    /**
     * These two fields are package-private so SafeDriveProgressbarAnimator can write animatedValue
     * and clear animator.
     */
    EasedViewAnimator animator;
    float animatedValue;

    public SafeDriveProgressbar(Context context) {
        super(context);
    }

    public SafeDriveProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeDriveProgressbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void drawProgress(Canvas canvas) {
        drawSegments(canvas, getContext().getResources().getColor(R.color.gray));
        canvas.save();
        if (animator != null) {
            canvas.clipRect(0, 0, getWidth() * progress / maxProgress * animatedValue, getHeight());
        } else {
            canvas.clipRect(0, 0, getWidth() * progress / maxProgress, getHeight());
        }
        // The thresholds match the city bar: above 40 percent gives tomato, above 20 gives orange,
        // and anything else gives limegreen.
        if (color == 0) {
            if (progress * 100 / maxProgress > 40) {
                color = getContext().getResources().getColor(R.color.tomato);
            } else if (progress * 100 / maxProgress > 20) {
                color = getContext().getResources().getColor(R.color.list_item_oringe);
            } else {
                color = getContext().getResources().getColor(R.color.limegreen);
            }
        }
        drawSegments(canvas, color);
        canvas.restore();
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void drawSegments(Canvas canvas, int color) {
        if (paint == null) {
            paint = new Paint();
            // The stroke width is the view height taken on the first draw, so each line fills the
            // full height.
            paint.setStrokeWidth(getHeight());
        }
        paint.setColor(color);
        // The segments span 0-19%, 21-39% and 41-100% of the width, leaving 2% gaps; at width 200
        // they cover 0-38, 42-78 and 82-200.
        canvas.drawLine(0, getHeight() >> 1, getWidth() * 19 / 100, getHeight() >> 1, paint);
        canvas.drawLine(getWidth() * 21 / 100, getHeight() >> 1, getWidth() * 39 / 100, getHeight() >> 1, paint);
        canvas.drawLine(getWidth() * 41 / 100, getHeight() >> 1, getWidth(), getHeight() >> 1, paint);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        animator = new SafeDriveProgressbarAnimator(this, this, 2000);
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawProgress(canvas);
        // This runs on every draw until the animator's onFinish nulls the field.
        if (animator != null) {
            animator.start();
        }
    }
}
