/*
 * Stand-in for CustomViewAbove of the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib),
 * which is not served: the content layer of SlidingMenu. It takes the drags that open or shut the
 * menu, as SlidingMenu's touch mode allows, closes the menu on a tap while it is open, and tells
 * its closed listener, with itself, when the content has slid shut.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class CustomViewAbove extends FrameLayout {

	private final SlidingMenu menu;
	private final int touchSlop;
	private final int marginWidth;
	private SlidingMenu.OnClosedListener closedListener;
	private float downX;
	private float downY;
	private float startFraction;
	private boolean dragging;
	private boolean ignoring;

	CustomViewAbove(Context context, SlidingMenu menu) {
		super(context);
		this.menu = menu;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		marginWidth = (int) (48 * context.getResources().getDisplayMetrics().density);
	}

	public void setOnClosedListener(SlidingMenu.OnClosedListener listener) {
		closedListener = listener;
	}

	void notifyClosed() {
		if (closedListener != null) {
			closedListener.onClosed(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			startFraction = menu.getOpenFraction();
			dragging = false;
			// Closed, the content may be dragged open only as the touch mode allows.
			ignoring = !menu.isMenuShowing()
					&& (menu.touchModeAbove == SlidingMenu.TOUCHMODE_NONE
					|| menu.touchModeAbove == SlidingMenu.TOUCHMODE_MARGIN && downX > marginWidth);
			// While the menu is open the content takes every touch.
			return menu.isMenuShowing();
		case MotionEvent.ACTION_MOVE:
			if (!ignoring && startDrag(ev)) {
				return true;
			}
			break;
		default:
			break;
		}
		return menu.isMenuShowing();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			if (dragging || !ignoring && startDrag(ev)) {
				int width = menu.menuWidth();
				if (width > 0) {
					menu.setOpenFraction(startFraction + (ev.getX() - downX) / width);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				menu.setShowing(menu.getOpenFraction() > 0.5f);
			} else if (menu.isMenuShowing()) {
				menu.showContent();
			}
			dragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				menu.setShowing(startFraction > 0.5f);
			}
			dragging = false;
			return true;
		default:
			return true;
		}
	}

	private boolean startDrag(MotionEvent ev) {
		float dx = ev.getX() - downX;
		if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
			dragging = true;
			downX = ev.getX();
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return dragging;
	}
}
