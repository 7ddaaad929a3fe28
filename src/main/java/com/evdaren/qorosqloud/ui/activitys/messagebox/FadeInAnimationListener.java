/*
 * Animation listener that sets the send activity's more button back to full opacity when an
 * animation ends, and ignores start and repeat events.
 */
package com.evdaren.qorosqloud.ui.activitys.messagebox;

import android.view.animation.Animation;

class FadeInAnimationListener implements Animation.AnimationListener {
	final ActivitySendMessage activity;
	
	FadeInAnimationListener(ActivitySendMessage activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// The alpha is set on the button only after the animation finishes, through the activity
		// reference held since construction.
		activity.moreButton.setAlpha(1f);
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	@Override
	public void onAnimationStart(Animation animation) {
	}
}
