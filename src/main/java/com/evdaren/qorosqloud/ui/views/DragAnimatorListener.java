/*
 * Ties the DragGridView's reorderEnabled flag to the lifetime of an animator, so no reorder can
 * begin while the animation is still running.
 */
package com.evdaren.qorosqloud.ui.views;

class DragAnimatorListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
	final DragGridView grid;

	DragAnimatorListener(DragGridView grid) {
		this.grid = grid;
	}

	/**
	 * onAnimationStart disables reordering; onAnimationEnd enables it again.
	 */
	@Override
	public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
		grid.reorderEnabled = false;
	}

	@Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
		grid.reorderEnabled = true;
	}
}
