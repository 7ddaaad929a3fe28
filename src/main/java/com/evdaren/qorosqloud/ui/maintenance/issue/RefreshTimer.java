/*
 * Spins the refresh icon while a refresh runs. Each update turns it by -7200 degrees times the
 * progress. When it finishes, it clears MyCarFragment.refreshTimer so onReset no longer calls
 * reset on it.
 */
package com.evdaren.qorosqloud.ui.maintenance.issue;

import android.view.View;

import com.evdaren.qorosqloud.ui.animation.EasedViewAnimator;

class RefreshTimer extends EasedViewAnimator {

	final RefreshListener owner;

	RefreshTimer(RefreshListener owner, View view, int duration) {
		super(view, duration);
		this.owner = owner;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onFinish() {
		owner.owner.refreshTimer = null;
	}

	@Override
	public void onUpdate(float progress, float timeSpent) {
		// For example, a progress of 0.5 gives -3600 degrees, which is ten full turns
		// counterclockwise.
		owner.owner.refreshIcon.setRotation(progress * -7200);
		owner.owner.refreshIcon.invalidate();
	}
}
