/*
 * Animates a SafeDriveProgressbar: each eased update writes the transformed value into
 * animatedValue and invalidates the bar, and onFinish nulls the bar's animator so later draws use
 * the unscaled progress width.
 */
package com.evdaren.qorosqloud.ui.views.achievement;

import android.view.View;

import com.evdaren.qorosqloud.ui.animation.EasedViewAnimator;

class SafeDriveProgressbarAnimator extends EasedViewAnimator {

    final SafeDriveProgressbar progressbar;

    SafeDriveProgressbarAnimator(SafeDriveProgressbar progressbar, View view, int durationInMs) {
        super(view, durationInMs);
        this.progressbar = progressbar;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {
        progressbar.animator = null;
    }

    @Override
    public void onUpdate(float positionInUnitInterval, float transformed) {
        progressbar.animatedValue = transformed;
        progressbar.invalidate();
    }

}
