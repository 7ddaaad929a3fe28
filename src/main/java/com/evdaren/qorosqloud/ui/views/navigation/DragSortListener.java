/*
 * Passes finished drag-sort gestures from the route list to the RouteLineAdapter: a removal
 * deletes a point and a drop moves one.
 */
package com.evdaren.qorosqloud.ui.views.navigation;

class DragSortListener implements com.mobeta.android.dslv.DragSortListView.DragSortListener {
	final RouteDragListController controller;

	DragSortListener(RouteDragListController listController) {
		this.controller = listController;
	}

	@Override
	public void remove(int which) {
		controller.adapter.removePoint(which);
	}

	@Override
	public void drag(int from, int to) {
	}

	@Override
	public void drop(int from, int to) {
		// A drop on the starting position leaves the list untouched.
		if (from == to) {
			return;
		}
		controller.adapter.movePoint(from, to);
	}
}
