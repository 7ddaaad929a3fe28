/*
 * A scroll view that keeps vertical gestures while scrolled and returns them at its top. On down
 * it finds an InSerPagerView above it and blocks interception from the pager's parent upward. A
 * downward move at scroll 0 lifts the block. When a ScrollChecker reports the top, it intercepts
 * every event and leaves it unhandled.
 */
package com.evdaren.qorosqloud.ui.views.flipScrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ScrollView;

public class InSerScrollView extends ScrollView implements ScrollCheckAware{
	private int touchSlop ;
	private InSerPagerView parentPager;
	private ScrollChecker scrollChecker;
    private int scrollFlag = 0;
    boolean hasScrolled = false;
	public InSerScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public InSerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public InSerScrollView(Context context) {
		super(context);
		init();
	}
	
	/**
	 * Unlike the list views, the top is read directly from the scroll position.
	 */
	private boolean isAtTop() {
		return getScrollY() == 0;
	}
	
	int lastTouchY;
	public void init() {
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // Five times the platform slop.
        touchSlop = configuration.getScaledTouchSlop()*5;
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
    	// Events taken here are refused in onTouchEvent, so they go back to the parents.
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
	        		// The pager stays free to intercept horizontal swipes; without a pager, every
	        		// ancestor is blocked.
	        		parentPager.getParent().requestDisallowInterceptTouchEvent(true);
	        	} else {
	    		    requestDisallowInterceptTouchEvent(true);
	        	}
	        	lastTouchY = (int)ev.getY();
	    		supered = super.onTouchEvent(ev);
	    	} else if (action == MotionEvent.ACTION_MOVE) {
	    		int curY = (int)ev.getY();
	    		// The finger is moving down at scroll 0, so the gesture is released without base
	    		// handling and lastTouchY is kept.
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
