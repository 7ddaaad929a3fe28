/*
 * A list that keeps vertical gestures while scrolled and hands them back at its top. On down it
 * finds an InSerPagerView above it and blocks interception from the pager's parent upward. A
 * downward move at the top lifts that block. A ScrollChecker reporting the top makes it intercept
 * every event and then leave it unhandled.
 */
package com.evdaren.qorosqloud.ui.views.flipScrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ListView;

public class InSerListView extends ListView implements ScrollCheckAware{
	private InSerPagerView parentPager;
	private int lastTouchY;
	private ScrollChecker scrollChecker;
	public InSerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public InSerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public InSerListView(Context context) {
		super(context);
	}

	private boolean isAtTop() {
		return getScrollOffset() == 0;
	}
    /**
     * Assumes equal row heights, taken from the first visible child: position 2, height 80 and top
     * -10 give 170. It is 0 with no children.
     */
    public int getScrollOffset() {

        int offset = 0;
        if (getChildCount() == 0)
            return offset;
        final View firstChild = getChildAt(0);
        final int firstTop = -firstChild.getTop();
        int itemHeight = firstChild.getHeight();
        int currentItemIdx = getFirstVisiblePosition();
        offset = firstTop + (itemHeight * currentItemIdx);

        return offset;
    }
    @Override
    public void setScrollChecker(ScrollChecker checker){
    	scrollChecker = checker;
    }
    
    /**
     * Starts from the grandparent and stops at the first pager or at the root.
     */
    public void findParentPager() {
    	ViewParent now = getParent();
    	do {
    		now = now.getParent();
    		if (now instanceof InSerPagerView) {
    			parentPager = (InSerPagerView)now;
    			break;
    		}
    	}while(now.getParent() !=null);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	// Events taken here are then refused in onTouchEvent, so they go back up to the parents.
    	if (scrollChecker != null && scrollChecker.isAtTop())  {
    		return true;
    	}
    	return super.onInterceptTouchEvent(ev);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	boolean supered = false;
    	if (scrollChecker == null || !scrollChecker.isAtTop()) {

	        int action = ev.getAction() & MotionEvent.ACTION_MASK;
	        
	        if (action == MotionEvent.ACTION_DOWN) {
	        	if (parentPager == null) {
	    	    	findParentPager();
	    	    }
	        	if (parentPager!=null) {
	        		// The pager itself can still intercept horizontal swipes; without a pager,
	        		// every ancestor is blocked.
	        		parentPager.getParent().requestDisallowInterceptTouchEvent(true);
	        	} else {
	    		    requestDisallowInterceptTouchEvent(true);
	        	}
	        	lastTouchY = (int)ev.getY();
	    		supered = super.onTouchEvent(ev);
	    	} else if (action == MotionEvent.ACTION_MOVE) {
	    		int curY = (int)ev.getY();
	    		// The finger is moving down at the top, so the gesture is released without base
	    		// handling and lastTouchY is not updated.
	    		if (lastTouchY < curY && isAtTop()) {
	    			if (parentPager!=null) {
	    				parentPager.getParent().requestDisallowInterceptTouchEvent(false);
	    			} else {
		    			requestDisallowInterceptTouchEvent(false);
	    			}
	    			return supered;
	    		}
	    		lastTouchY = curY;
	    		supered = super.onTouchEvent(ev);
	    	} else {
	    		// Up, cancel and pointer events lift the block.
	    		if (parentPager!=null) {
	    			parentPager.getParent().requestDisallowInterceptTouchEvent(false);
	    		} else {
		    		requestDisallowInterceptTouchEvent(false);
	    		}
	    		supered = super.onTouchEvent(ev);
	    	}
    	}
    	return supered;
    }
}
