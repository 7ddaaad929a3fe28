/*
 * Drives a Map_OverAnimView from an eased animator. Each update stores the progress on the overlay
 * and invalidates it so its next draw uses that value; finishing clears the overlay's animation
 * reference.
 */
package com.evdaren.qorosqloud.ui.views.navigation;

import android.view.View;

import com.evdaren.qorosqloud.ui.animation.EasedViewAnimator;

class OverlayAnimationCallback extends EasedViewAnimator {
	final Map_OverAnimView overlay;

	OverlayAnimationCallback(Map_OverAnimView overlayView, View view, int easing) {
		super(view, easing);
		this.overlay = overlayView;
	}

	@Override
	public void onUpdate(float delta, float progress) {
		overlay.progress = progress;
		overlay.invalidate();
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onFinish() {
		overlay.animation = null;
	}
}
