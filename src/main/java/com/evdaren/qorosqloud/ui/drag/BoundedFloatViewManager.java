/*
 * Keeps the floating row of a DragSortListView inside a band of rows. On each drag move it runs
 * the library's default handling and then clamps the float's y between the row just before the
 * band and the row just after it. The band's edges come from the adapter's getPosition() and
 * getPagedCount().
 */
package com.evdaren.qorosqloud.ui.drag;

import android.graphics.Point;
import android.view.View;

import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.DragSortController;
import com.evdaren.qorosqloud.ui.adapter.PagedAdapter;

/**
 * 拖拽浮动视图的边界管理 
 */
public class BoundedFloatViewManager extends DragSortController {

	private DragSortListView listView;
	private PagedAdapter adapter;
	private int headerCount;
	private int footerCount;
	private int cachedHeight = -1;

	public BoundedFloatViewManager(DragSortListView dslv, PagedAdapter adapter) {
		super(dslv);
		this.listView = dslv;
		this.adapter = adapter;
		// Both counts are read once here, so later changes in the adapter do not move the band.
		this.headerCount = adapter.getPosition();
		this.footerCount = adapter.getPagedCount();
	}

	@Override
	public void onDragFloatView(View floatView, Point floatPoint, Point touchPoint) {
		super.onDragFloatView(floatView, floatPoint, touchPoint);
		
		int first = listView.getFirstVisiblePosition();
		int divHeight = listView.getDividerHeight();
		
		if (cachedHeight == -1) {
			// 缓存浮动视图的高
			cachedHeight = floatView.getHeight();
		}
		
		// This turns an adapter position into a child index, e.g. headerCount 2 and first 0 give
		// child 1. If that row is scrolled off, getChildAt returns null and that side is not
		// clamped.
		View beforeFirst = listView.getChildAt(headerCount - 1 - first);
		View afterLast = listView.getChildAt(adapter.getCount() - footerCount - first);
		
		if (beforeFirst != null) {
			int limit = beforeFirst.getBottom() + divHeight;
			if (floatPoint.y <= limit) {
				floatPoint.y = limit;
			}
		}
		
		if (afterLast != null) {
			// The float's top is pulled up by its own height, so its bottom stays above the
			// divider over afterLast.
			int limit = afterLast.getTop() - divHeight - floatView.getHeight();
			if (floatPoint.y >= limit) {
				floatPoint.y = limit;
			}
		}
	}
}
