/*
 * Hides the refresh view once its fade-out animation ends, and clears the map fragment's animation
 * slot.
 */
package com.evdaren.qorosqloud.ui.dealermap;

import android.view.View;
import android.view.animation.Animation;

class FadeOutListener
    implements android.view.animation.Animation.AnimationListener {

    final RefreshListener owner;
    private final View view;

    FadeOutListener(RefreshListener refreshlistener, View fadingView)
    {
        owner = refreshlistener;
        view = fadingView;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        // GONE (8) removes the view from layout, so later pulls in RefreshListener.onPullChange
        // skip the fade.
        view.setVisibility(8);
        // Clearing the slot lets onPullChange start a new animation on a later pull.
        owner.owner.animation = null;
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }
}
