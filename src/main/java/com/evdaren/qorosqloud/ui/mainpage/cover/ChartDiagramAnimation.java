/*
 * Drives the safety chart's count-up. On each eased frame it scales the score text and the chart
 * progress by the same 0 to 1 position, then redraws the target view.
 */
package com.evdaren.qorosqloud.ui.mainpage.cover;

import android.view.View;

import com.evdaren.qorosqloud.ui.animation.EasedViewAnimator;

class ChartDiagramAnimation extends EasedViewAnimator {
	final ChartDiagramFragment owner;
	ChartDiagramAnimation(ChartDiagramFragment owner, View view, int duration, View view3) {
		super(view, duration);
		this.owner = owner;
		this.view3 = view3;
	}

	@Override
	public void onStart() {}

	private final View view3;

	/**
	 * 0 ~ 1 the 0 = begin value, the 1 = end value
	 */
    @Override
    public void onUpdate(float rawPosition, float easedPosition) {
    		if (owner.scoreData != null) {
			// Example: a safe point of 80 at eased position 0.5 shows "40", since %.0f rounds to a
			// whole number. Nothing changes while the owner has no score data.
			owner.scoreText.setText(String.format("%.0f", easedPosition * owner.scoreData.getCurrentSafePoint()));
			owner.chartDiagram.setProgress(easedPosition);
			view3.invalidate();
		}
    }

	@Override
	public void onFinish() {}
}
