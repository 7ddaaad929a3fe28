/*
 * Auto-scrolls the DragGridView in 20-pixel steps while the drag point sits outside its top or
 * bottom boundary. It posts grid.dragUpdateRunnable again after 25 ms so the scrolling continues.
 */
package com.evdaren.qorosqloud.ui.views;

class AutoScrollRunnable implements Runnable {
	final DragGridView grid;

	AutoScrollRunnable(DragGridView grid) {
		this.grid = grid;
	}

	@Override
	public void run() {
		int dragPoint = grid.moveY;
		int offset = 0;
		if ((grid.getFirstVisiblePosition() == 0)
				|| (grid.getLastVisiblePosition() == grid.getCount() - 1)) {
			grid.handler.removeCallbacks(grid.dragUpdateRunnable);
		}
		// When the drag point is inside both boundaries, the pending update is removed and
		// smoothScrollBy gets an offset of 0.
		if (dragPoint > grid.bottomBoundary) {
			offset = 20;
			grid.handler.postDelayed(grid.dragUpdateRunnable, 25);
		} else if (dragPoint < grid.topBoundary) {
			offset = -20;
			grid.handler.postDelayed(grid.dragUpdateRunnable, 25);
		} else
			grid.handler.removeCallbacks(grid.dragUpdateRunnable);
		grid.smoothScrollBy(offset, 10);
	}
}
