package com.evdaren.qorosqloud.ui.views;

class DragAnimatorListener extends com.a.a.c {
	final DragGridView grid;

	DragAnimatorListener(DragGridView grid) {
		this.grid = grid;
	}

	/**
	 * a disables reordering; b enables it again.
	 */
	@Override
	public void a(com.a.a.a_2 animation) {
		grid.reorderEnabled = false;
	}

	@Override
	public void b(com.a.a.a_2 animation) {
		grid.reorderEnabled = true;
	}
}
