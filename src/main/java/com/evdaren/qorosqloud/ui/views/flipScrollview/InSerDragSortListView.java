/*
 * A drag-and-sort list that keeps vertical gestures to itself while scrolled and gives them back
 * at its top. On down it looks for an InSerPagerView above it and asks the pager's parent chain
 * not to intercept. A downward move at the top lifts that request so an outer view can take the
 * pull. When a ScrollChecker reports the top, the list intercepts every event and then leaves it
 * unhandled.
 */
package com.evdaren.qorosqloud.ui.views.flipScrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.mobeta.android.dslv.DragSortListView;

public class InSerDragSortListView extends DragSortListView implements ScrollCheckAware{
	private InSerPagerView parentPager;
	private int lastTouchY;
	private ScrollChecker scrollChecker;
	public InSerDragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	private boolean isAtTop() {
		return getScrollOffset() == 0;
	}
    @Override
    public void setScrollChecker(ScrollChecker checker){
    	scrollChecker = checker;
    }
    /**
     * Assumes every row is as tall as the first visible one: position 3, rows of 100 and a top of
     * -40 give 340. It is 0 when there are no children.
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
    /**
     * Starts from the grandparent, so the direct parent is never tested, and stops at the first
     * pager or at the root.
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
    	if (scrollChecker != null && scrollChecker.isAtTop())  {
    		return true;
    	}
    	return super.onInterceptTouchEvent(ev);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	boolean supered = false;
    	if (scrollChecker == null || !scrollChecker.isAtTop()) {
	    	// While a drag is under way, the base handling runs without any of the interception logic below.
	    	if (isDragging()) {
	    		return super.onTouchEvent(ev);
	    	}
	        int action = ev.getAction() & MotionEvent.ACTION_MASK;
	        
	        if (action == MotionEvent.ACTION_DOWN) {
	        	if (parentPager == null) {
	    	    	findParentPager();
	    	    }
	        	if (parentPager!=null) {
	        		// Disallowing from the pager's parent leaves the pager itself free to
	        		// intercept horizontal swipes. Without a pager, the whole chain above this
	        		// list is blocked.
	        		parentPager.getParent().requestDisallowInterceptTouchEvent(true);
	        	} else {
	    		    requestDisallowInterceptTouchEvent(true);
	        	}
	        	lastTouchY = (int)ev.getY();
	    		supered = super.onTouchEvent(ev);
	    	} else if (action == MotionEvent.ACTION_MOVE) {
	    		int curY = (int)ev.getY();
	    		// The finger is moving down while the list is at its top. lastTouchY is left
	    		// unchanged and false is returned without the base handling.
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
	    		// Up, cancel and pointer events release the lock so the parents may intercept
	    		// again.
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

    /**
     * DragSortListView 1.0 keeps its drag state private; 4 is its DRAGGING state.
     */
    private boolean isDragging() {
    	try {
    		java.lang.reflect.Field state = DragSortListView.class.getDeclaredField("mDragState");
    		state.setAccessible(true);
    		return state.getInt(this) == 4;
    	} catch (ReflectiveOperationException e) {
    		return false;
    	}
    }
}
