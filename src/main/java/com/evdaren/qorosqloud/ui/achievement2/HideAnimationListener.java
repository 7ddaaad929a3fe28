/*
 * Completes the refresh header fade started in onPullChange: when the animation ends it hides
 * refreshView and clears the fragment's hideAnimation, so a later pull can fade the view again.
 */
package com.evdaren.qorosqloud.ui.achievement2;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener
    implements Animation.AnimationListener
{

    final AchievementRefreshListener listener;
    private final View refreshView;

    HideAnimationListener(AchievementRefreshListener refreshlistener, View view)
    {
        listener = refreshlistener;
        refreshView = view;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        refreshView.setVisibility(View.GONE);
        listener.fragment.hideAnimation = null;
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }
}
