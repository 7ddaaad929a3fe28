/*
 * Runs after the ErrorTipView's fade-out ends. It removes the tip view from its parent and clears
 * shown, so a later show call can add the view again.
 */
package com.evdaren.qorosqloud.ui.views;

import android.view.animation.Animation;

class ErrorTipAnimationListener implements Animation.AnimationListener {
	final ErrorTipView tipView;

	ErrorTipAnimationListener(ErrorTipView tipViews) {
		this.tipView = tipViews;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		tipView.parent.removeView(tipView.view);
		tipView.shown = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
