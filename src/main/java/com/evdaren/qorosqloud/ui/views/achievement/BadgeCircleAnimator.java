/*
 * Drives a BadgeCircle's redraw animation: each eased tick stores the transformed value in the
 * circle's progress and invalidates it, and finishing clears the circle's animator reference.
 */
package com.evdaren.qorosqloud.ui.views.achievement;

import android.view.View;

import com.evdaren.qorosqloud.ui.animation.EasedViewAnimator;

class BadgeCircleAnimator extends EasedViewAnimator {

    final BadgeCircle circle;

    BadgeCircleAnimator(BadgeCircle circle, View view, int durationInMs) {
        super(view, durationInMs);
        this.circle = circle;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {
        circle.animator = null;
    }

    @Override
    public void onUpdate(float positionInUnitInterval, float transformed) {
        circle.progress = transformed;
        circle.invalidate();
    }

}
