package com.evdaren.qorosqloud.ui.activitys.achievement;

import android.view.View;

import com.evdaren.qorosqloud.ui.animation.EasedViewAnimator;

/**
 * A spinner that rotates the view and clears the activity's spinner when it finishes.
 */
class EocPointListSpinner extends EasedViewAnimator {
	final ActivityEocPointList activity;
	
	EocPointListSpinner(ActivityEocPointList activity, View view, int duration ) {
		super(view, duration);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.spinner = null;
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onUpdate(float angle, float deta) {
		// Each unit of angle is 20 full counter-clockwise turns (7200 / 360).
		view.setRotation(-7200.0f * angle);
		view.invalidate();
	}
};
