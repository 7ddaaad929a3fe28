/*
 * Counts up the eco score text and the chart progress together on each eased frame, then redraws
 * the target view.
 */
package com.evdaren.qorosqloud.ui.mainpage.cover;

import android.view.View;

import com.evdaren.qorosqloud.ui.animation.EasedViewAnimator;

class ScoreDiagramAnimation extends EasedViewAnimator {
	final ScoreDiagramFragment owner;

	ScoreDiagramAnimation(ScoreDiagramFragment owner, View view, int duration, View view2) {
		super(view, duration);
		this.owner = owner;
		this.view2 = view2;
	}

	@Override
	public void onStart() {
	}

	private final View view2;

	/**
	 * 0 ~ 1 the 0 = begin value, the 1 = end value
	 */
	@Override
	public void onUpdate(float rawPosition, float easedPosition) {
		if (owner.scoreData != null) {
			if (owner.scoreText != null) {
				// Example: an eco point of 90 at eased position 0.5 shows "45". When scoreText is
				// missing the text is skipped, but the chart still advances.
				owner.scoreText.setText(String.format("%.0f", easedPosition * owner.scoreData.getCurrentEcoPoint()));
			}
			owner.chartDiagram.setProgress(easedPosition);
			view2.invalidate();
		}
	}

	@Override
	public void onFinish() {
	}
}
