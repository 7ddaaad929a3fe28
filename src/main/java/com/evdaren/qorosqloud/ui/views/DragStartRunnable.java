/*
 * Starts a drag: it flags the grid as dragging, vibrates for 50 ms, hides the touched cell and
 * builds the floating view at the press point.
 */
package com.evdaren.qorosqloud.ui.views;

import android.view.View;

class DragStartRunnable implements Runnable {
	final DragGridView grid;

	DragStartRunnable(DragGridView grid) {
		this.grid = grid;
	}

	@Override
	public void run() {
		grid.dragging = true;
		grid.vibrator.vibrate(50);
		grid.touchedView.setVisibility(View.INVISIBLE);
		grid.createDragView(grid.dragBitmap, grid.downX, grid.downY);
	}
}
