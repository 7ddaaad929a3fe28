/*
 * Feeds eased animation values into an EcoCircle: every update writes the transformed value to
 * animProgress and invalidates the view, and finishing sets the circle's animation field back to
 * null.
 */
package com.evdaren.qorosqloud.ui.views.achievement;

import android.view.View;

import com.evdaren.qorosqloud.ui.animation.EasedViewAnimator;

class EcoCircleAnimator extends EasedViewAnimator {

    final EcoCircle circle;

    EcoCircleAnimator(EcoCircle circle, View view, int durationInMs) {
        super(view, durationInMs);
        this.circle = circle;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {
        circle.animation = null;
    }

    @Override
    public void onUpdate(float positionInUnitInterval, float transformed) {
        circle.animProgress = transformed;
        circle.invalidate();
    }

}
