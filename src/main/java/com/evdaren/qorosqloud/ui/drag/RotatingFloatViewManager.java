/*
 * Builds the dragged row's float view for the route line list from the route adapter itself and
 * changes its look while the drag lasts. onCreateFloatView hides the line on the two icon views,
 * shows the line item and raises the background level. onDestroyFloatView acts on the views kept
 * in fields from the last create. Both ask the list's parent not to intercept touch events during
 * the drag.
 */
package com.evdaren.qorosqloud.ui.drag;

import android.view.View;

import com.mobeta.android.dslv.DragSortListView;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.adapter.PagedAdapter;
import com.evdaren.qorosqloud.ui.adapter2.RouteLineAdapter;
import com.evdaren.qorosqloud.ui.views.navigation.RoateListIconView;

public class RotatingFloatViewManager extends BoundedFloatViewManager {

	/**
	 * These are the views found in the most recent float view, kept so onDestroyFloatView restores
	 * those same instances.
	 */
	private RoateListIconView rotateIconView;
	private RoateListIconView clickIconView;
	private RouteLineAdapter adapter2;

	private DragSortListView listView2;
	private View lineItemView;

	public RotatingFloatViewManager(DragSortListView listView,
			PagedAdapter adapter) {
		super(listView, adapter);
		listView2 = listView;
		// Because of this cast, the adapter passed in must be a RouteLineAdapter; any other
		// PagedAdapter throws ClassCastException here.
		adapter2 = (RouteLineAdapter) adapter;

	}

	@Override
	public void onDestroyFloatView(View view) {

		// This undoes what onCreateFloatView set on the float view: the icon lines come back on and the line
		// item is hidden again.
		if (rotateIconView != null) {
			rotateIconView.setLineVisible(true);
		}
		if (clickIconView != null) {
			clickIconView.setLineVisible(true);
		}
		if (lineItemView != null) {
			lineItemView.setVisibility(View.GONE);
		}
		listView2.getParent().requestDisallowInterceptTouchEvent(true);
	}

	@Override
	public View onCreateFloatView(int position) {
		// No convertView is passed, so no list row is handed to the adapter for reuse as the
		// float.
		View floatView = adapter2.getView(position, null, listView2);
		rotateIconView = (RoateListIconView) floatView
				.findViewById(R.id.roateListIconView1);
		if (rotateIconView != null) {
			rotateIconView.setLineVisible(false);
		}

		clickIconView = (RoateListIconView) floatView
				.findViewById(R.id.click_iconView);
		if (clickIconView != null) {
			clickIconView.setLineVisible(false);
		}
		lineItemView = floatView.findViewById(R.id.line_item);
		if (lineItemView != null) {
			lineItemView.setVisibility(View.VISIBLE);
		}

		// 10000 is the top of a Drawable's level range (0 to 10000). The row's background is used
		// with no null check.
		floatView.getBackground().setLevel(10000);
		listView2.getParent().requestDisallowInterceptTouchEvent(true);
		return floatView;
	}

}
