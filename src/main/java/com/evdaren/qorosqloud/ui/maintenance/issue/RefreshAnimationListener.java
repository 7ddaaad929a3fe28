/*
 * Ends the refresh header's fade-out. When the animation finishes, it hides the header and clears
 * MyCarFragment.refreshAnimation, so RefreshListener.onPullChange can start a new fade on a later
 * pull.
 */
package com.evdaren.qorosqloud.ui.maintenance.issue;

import android.view.View;
import android.view.animation.Animation;

class RefreshAnimationListener implements Animation.AnimationListener {

	final RefreshListener owner;
	
	private final View refreshView;

	RefreshAnimationListener(RefreshListener owner, View refreshView) {
		super();
		this.owner = owner;
		this.refreshView = refreshView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		refreshView.setVisibility(View.GONE);
		// The first owner is the RefreshListener; its owner is the MyCarFragment that holds the
		// animation field.
		owner.owner.refreshAnimation = null;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
