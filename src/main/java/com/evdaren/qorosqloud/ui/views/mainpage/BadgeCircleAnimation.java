/*
 * Drives a MainpageBadgeCircle from an eased animator. Each update writes the eased scale into the
 * circle's arc, its score text and two child animators, then invalidates the circle. On finish it
 * clears the circle's animation reference.
 */
package com.evdaren.qorosqloud.ui.views.mainpage;

import android.view.View;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.animation.EasedViewAnimator;

class BadgeCircleAnimation extends EasedViewAnimator {

    final MainpageBadgeCircle circle;
    private final int maxValue;

    BadgeCircleAnimation(MainpageBadgeCircle badgeCircle, View view, int milisecond, int max) {
        super(view, milisecond);
        circle = badgeCircle;
        maxValue = max;
    }

    @Override
    public void onFinish() {
        circle.animation = null;
    }

    @Override
    public void onStart() {
    }


    @Override
    public void onUpdate(float progress, float scale) {
        circle.arcScale = scale;

        // The score is the scale times maxValue, truncated, so a scale of 0.5 with a max of 87
        // shows 43.
        circle.totalScoreText.setText(String.format("%d", (int) (circle.arcScale * maxValue)));

        try {
            circle.dialAnimator.setCurrentPlayTime((long) (scale * circle.getContext().getResources().getInteger(R.integer.animation_last)));
            circle.labelAnimator.setCurrentPlayTime((long) (scale * circle.getContext().getResources().getInteger(R.integer.animation_last)));
        } catch (Exception ignored) {}

        circle.invalidate();
    }
}
