/*
 * Animation listener that dims the send activity's more button to 0.3 opacity when an animation
 * ends, and ignores start and repeat events.
 */
package com.evdaren.qorosqloud.ui.activitys.messagebox;

import android.view.animation.Animation;

class FadeOutAnimationListener implements Animation.AnimationListener {
	final ActivitySendMessage activity;
	
	FadeOutAnimationListener(ActivitySendMessage activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// The 0.3 dimmed level matches nothing in the fade-in listener, which restores 1.
		activity.moreButton.setAlpha(0.3f);
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	@Override
	public void onAnimationStart(Animation animation) {
	}
}
