/*
 * Drives an AnimationProgressbar from an eased animator. Each update stores the current eased
 * value as the bar's scale and invalidates the bar. When the animation finishes, the bar's
 * animator reference is cleared.
 */
package com.evdaren.qorosqloud.ui.views;

import android.view.View;

import com.evdaren.qorosqloud.ui.animation.EasedViewAnimator;

class ProgressAnimatorAdapter extends EasedViewAnimator {
	final AnimationProgressbar progressBar;

	ProgressAnimatorAdapter(AnimationProgressbar progressBar, View view,
			int interpolatorType) {
		super(view, interpolatorType);
		this.progressBar = progressBar;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onFinish() {
		progressBar.animator = null;
	}

	@Override
	public void onUpdate(float start, float current) {
		progressBar.scale = current;
		progressBar.invalidate();
	}
}
