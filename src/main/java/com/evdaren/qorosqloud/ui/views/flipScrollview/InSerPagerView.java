/*
 * A ViewPager that gives up a gesture once the user drags right on its first page, and tells its
 * FlipListener through onFlipStart. From then until the next down or up seen in
 * onInterceptTouchEvent, moves are neither intercepted nor handled. Down and up are reported
 * through onFlipEnd with true and false.
 */
package com.evdaren.qorosqloud.ui.views.flipScrollview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class InSerPagerView extends ViewPager{
	private boolean edgeReached = false;
	private int lastTouchX;
	FlipListener dragListener;
	public InSerPagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public InSerPagerView(Context context) {
		super(context);
	}
	private void notifyDragState(boolean isDragging) {
		if (dragListener!=null) {
			dragListener.onFlipEnd(isDragging);
		}
	}
	private void notifyEdgeDragged() {
		if (dragListener!=null) {
			dragListener.onFlipStart();
		}
	}
	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastTouchX = (int)ev.getX();
			edgeReached = false;
			notifyDragState(true);
		} else if (ev.getAction() == MotionEvent.ACTION_UP){
			notifyDragState(false);
			edgeReached = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE){
			// Once the edge is reached, moves are left to the children for the rest of the
			// gesture.
			if (edgeReached) {
				return false;
			}
		}	         
		return super.onInterceptTouchEvent(ev);
    }
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
    	super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	if (!edgeReached) {
	    	if (ev.getAction() == MotionEvent.ACTION_MOVE) {
	    		int currentScrollX = getScrollX();
	    		int curX = (int)ev.getX();
	    		// Dragging right on the first page hands the gesture over to the listener.
	    		if (lastTouchX < curX && currentScrollX <= 0) {
	    			notifyEdgeDragged();
	    			// Cleared on down or up in onInterceptTouchEvent.
	    			edgeReached = true;
	    			return false;
	    		}
	    		lastTouchX = curX;
	    	} else if (ev.getAction() == MotionEvent.ACTION_UP){
	    		notifyDragState(false);
	    	}
    	} else {
    		// After the edge, every event is left unhandled.
    		return false;
    	}
    	return super.onTouchEvent(ev);
    }
}
