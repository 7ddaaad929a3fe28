/*
 * Draws a horizontal rounded bar whose visible length is progress out of max, optionally
 * multiplied by an animator-driven scale factor. setProgress clamps the value and installs a new
 * animator, and each onDraw paints the clipped bar and then starts that animator. The paint is
 * built on the first draw and reused, so the color is set by the progress seen at that moment.
 */
package com.evdaren.qorosqloud.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.animation.EasedViewAnimator;

public class AnimationProgressbar extends ImageView {

    private int max;
    private int progress;

    public AnimationProgressbar(Context context) {
        super(context);
    }

    public AnimationProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationProgressbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    EasedViewAnimator animator;
    float scale;
    private Paint paint;

    private void drawProgress(Canvas canvas) {
        if (paint == null) {
            paint = new Paint();
            // Above 90 picks tomato, above 60 orange, anything else lime green; for example 75
            // gives orange.
            if (progress > 90) {
                paint.setColor(getContext().getResources().getColor(R.color.tomato));
            } else if (progress > 60) {
                paint.setColor(getContext().getResources().getColor(R.color.list_item_oringe));
            } else {
                paint.setColor(getContext().getResources().getColor(R.color.limegreen));
            }
            paint.setStrokeWidth(getHeight());
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        canvas.save();
        if (animator != null) {
            // getWidth() * progress / max is integer math done before scale is applied, so max
            // must be nonzero by the first draw; width 200, progress 45 and max 100 give 90
            // pixels, then times scale.
            canvas.clipRect(0.0F, 0.0F, getWidth() * progress / max * scale, getHeight());
        } else {
            canvas.clipRect(0, 0, getWidth() * progress / max, getHeight());
        }
        // Insetting both ends by half the height keeps the round caps, whose radius is half the
        // stroke width, inside the view: height 20 and width 200 draw from 10 to 190, and the caps
        // reach 0 and 200.
        canvas.drawLine(getHeight() >> 1, getHeight() >> 1, getWidth() - (getHeight() >> 1), getHeight() >> 1, paint);
        canvas.restore();
    }

    public void setMax(int max) {
        this.max = max;
    }

    /**
     * Clamps to 0..100, so 130 becomes 100 and -5 becomes 0, and replaces the animator on every
     * call.
     */
    public void setProgress(int progress) {
        this.progress = Math.min(progress, 100);
        this.progress = Math.max(0, this.progress);
        animator = new ProgressAnimatorAdapter(this, this, 2000);
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawProgress(canvas);
        if (animator != null) {
            animator.start();
        }
    }
}
