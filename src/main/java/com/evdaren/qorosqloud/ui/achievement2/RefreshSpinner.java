/*
 * Spins the refresh icon while data reloads and clears the fragment's refreshAnimation when done,
 * so onReset sees no running spin.
 */
package com.evdaren.qorosqloud.ui.achievement2;

import android.view.View;

import com.evdaren.qorosqloud.ui.animation.EasedViewAnimator;

class RefreshSpinner extends EasedViewAnimator
{

    final AchievementRefreshListener listener;

    RefreshSpinner(AchievementRefreshListener refreshlistener, View view, int i)
    {
        super(view, i);
        listener = refreshlistener;
    }

    @Override
    public void onFinish()
    {
        listener.fragment.refreshAnimation = null;
    }

    @Override
    public void onUpdate(float f, float f1)
    {
        // Rotation is -7200 times f: f of 0.5 gives -3600 degrees, ten counterclockwise turns.
        listener.fragment.refreshIcon.setRotation(-7200f * f);
        listener.fragment.refreshIcon.invalidate();
    }

    @Override
    public void onStart()
    {
    }
}
