/*
 * Spins the refresh icon during a refresh and clears the fragment's reference to itself when done.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.view.View;

import com.evdaren.qorosqloud.ui.animation.EasedViewAnimator;

class RefreshRotateTask extends EasedViewAnimator
{

    final RefreshListener owner;

    RefreshRotateTask(RefreshListener refreshlistener, View view, int duration)
    {
        // Built with a duration of 30000 by RefreshListener.onConfirm.
        super(view, duration);
        owner = refreshlistener;
    }

    @Override
    public void onFinish()
    {
        // Clearing maskView marks that no spin is running.
        owner.owner.maskView = null;
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onUpdate(float progress, float value)
    {
        // Progress 0 to 1 maps to 0 to -7200 degrees, that is 20 turns counter-clockwise, so
        // progress 0.5 is -3600.
        owner.owner.refreshIcon.setRotation(-7200F * progress);
        owner.owner.refreshIcon.invalidate();
    }
}
