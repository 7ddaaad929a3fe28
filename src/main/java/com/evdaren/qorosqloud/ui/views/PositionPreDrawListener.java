/*
 * Delays a reorder animation until the next pre-draw, when the new layout is ready. On that first
 * pre-draw it unregisters itself, animates from the grid's dragPosition to the target, and then
 * stores the target as dragPosition.
 */
package com.evdaren.qorosqloud.ui.views;

import android.view.ViewTreeObserver;

class PositionPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final DragGridView grid;
	private final ViewTreeObserver observer;
	private final int targetPosition;

	PositionPreDrawListener(DragGridView grid, ViewTreeObserver observer,
			int targetPosition) {
		this.grid = grid;
		this.observer = observer;
		this.targetPosition = targetPosition;
	}

	@Override
	public boolean onPreDraw() {
		observer.removeOnPreDrawListener(this);
		grid.animateReorder(grid.dragPosition, targetPosition);
		grid.dragPosition = targetPosition;
		return true;
	}
}
