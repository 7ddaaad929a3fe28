/*
 * WebView that shares vertical drags with the scroll containers around it. When a ScrollChecker is
 * set and reports true, this view intercepts every event and declines to handle them, so they go
 * back to its parents. Otherwise, a down event stops the outer container from intercepting. The
 * outer container is the parent of an enclosing InSerPagerView if one is found, else this view's
 * own parents. Interception is allowed again when the user pulls down while the page is scrolled
 * to the top, and when the gesture ends.
 */
package com.evdaren.qorosqloud.ui.views.flipScrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.webkit.WebView;

public class InSerWebView extends WebView implements ScrollCheckAware {

	/**
	 * Null until setScrollChecker is called; null means touches are never yielded by the checker
	 * test.
	 */
	private ScrollChecker scrollChecker;
    /**
     * Looked up lazily on the first down event and stays null when no ancestor is an
     * InSerPagerView.
     */
    private InSerPagerView pagerView;  
    
    /**
     * Five times the system's scaled touch slop, set by every constructor.
     */
    private int touchSlop;
    /**
     * Y of the previous event in the current gesture, used to detect downward pulls.
     */
    int touchDownY ;

	public InSerWebView(Context context) {
		super(context);
		initTouchSlop();
	}
	public InSerWebView(Context context, AttributeSet attrs) {
		super(context,  attrs);
		initTouchSlop();
	}
	public InSerWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTouchSlop();
	}
	private boolean isAtTop(){
		// Top means the page's own vertical scroll offset is 0.
		return this.getScrollY() == 0;
	}
	public void initTouchSlop(){
		ViewConfiguration vc = ViewConfiguration.get(getContext());   
        touchSlop = vc.getScaledTouchSlop()*5; 
	}
	@Override
	public void setScrollChecker(ScrollChecker checker) {
		scrollChecker = checker;
	}
	/**
	 * 查找父pagerView组件
	 */
	public void findParentPager(){
		// The walk starts at the grandparent, so the immediate parent is never tested. It must run
		// while attached: a null parent would throw on the first step.
		ViewParent vp = getParent();
		do {
			vp = vp.getParent();
			if (vp instanceof InSerPagerView) {
				pagerView = (InSerPagerView) vp;
				break;
			}
		} while (vp.getParent() != null);
	}

	boolean pagerLookupDone = false;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true keeps the WebView's child views from receiving the touches while the
		// checker says to yield.
		if (scrollChecker != null && scrollChecker.isAtTop()) 
			return true;
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves the event unconsumed, so it propagates back to the parents.
		if(scrollChecker != null && scrollChecker.isAtTop())
			return false;
        // Masking drops the pointer index, so multi-pointer actions fall into the default branch
        // and release interception.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        
        boolean supR;
        switch (action) {
        case MotionEvent.ACTION_DOWN:
        	if(pagerView == null)
        		findParentPager();
        	
            if (pagerView != null) {
        		// The request goes to the pager's parent, which blocks that view and its
        		// ancestors; the pager itself can still intercept, e.g. for horizontal swipes.
        		pagerView.getParent().requestDisallowInterceptTouchEvent(true);    
            } else {
                // Disallow ScrollView to intercept touch events.
                requestDisallowInterceptTouchEvent(true);
            }
            touchDownY = (int) event.getY();
            supR =  super.onTouchEvent(event);
            break;
            
        case MotionEvent.ACTION_MOVE:

            int yDiff = (int) event.getY();
            // Example: previous y 120, current 150, page scrollY 0, which counts as a downward
            // pull at the top. Parents may intercept again, and the event is dropped without
            // reaching the WebView.
            if(touchDownY < yDiff && isAtTop())
            {
            	// pulling down at the top: hand the gesture back to the parent
            	if (pagerView != null) 
            		pagerView.getParent().requestDisallowInterceptTouchEvent(false);    
            	else 
                    requestDisallowInterceptTouchEvent(false);
                
                return false;
            }
            // Updated only when the gesture stays with this view, so each move is compared with
            // the last handled one.
            touchDownY = yDiff;
            supR = super.onTouchEvent(event);
            break;
            
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
        // Up, cancel and every other action, including pointer down and up, restore interception
        // for the ancestors.
        default:
            // Allow ScrollView to intercept touch events.  
        	if (pagerView != null) {
        		pagerView.getParent().requestDisallowInterceptTouchEvent(false);    
            } else {
                requestDisallowInterceptTouchEvent(false);
            }
            supR =  super.onTouchEvent(event);
            break;
        }
		return supR;
    } 
    
}
