/*
 * Drag-sort list that coordinates its touches with the scroll containers around it. A down event
 * that the controller marks as a drag start blocks ancestor interception. It also sets
 * dragInProgress, so later moves keep the gesture even at the top of the list. Without a drag, it
 * behaves like a nested scroller: it blocks interception on down and yields on a downward pull at
 * the top. Interception is restored on up, cancel or any other action. Each request is sent to the
 * first available of the pager's parent, parentView's parent, or this view's own ancestors.
 */
package com.evdaren.qorosqloud.ui.views.flipScrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

public class RouateDragSortListView extends DragSortListView {
	/**
	 * Must be set through setTouchListener before touches arrive, because onTouchEvent queries it
	 * on every event.
	 */
	private DragSortController touchListener;
	/**
	 * Y of the previous handled event in a non-drag gesture.
	 */
	private int touchDownY;
	/**
	 * True from a drag-start down event until the next event that reaches the switch's default
	 * branch, such as up or cancel.
	 */
	boolean dragInProgress;
    private InSerPagerView pagerView;

    /**
     * Fallback target when no pager is known; its parent receives the disallow requests.
     */
    private ViewGroup parentView;
    
	public RouateDragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private boolean isAtTop(){
		// Uses the estimate from getScrollOffset, so varying row heights can make "top" inexact.
		return this.getScrollOffset() == 0;
	}
	public void setParentView(ViewGroup parent){
		parentView = parent;
	}
	public void setTouchListener(DragSortController touchListener) {
		this.touchListener = touchListener;
        // The cast succeeds only if the controller also implements FloatViewManager; it serves
        // both as float view manager and as the view's touch listener.
        setFloatViewManager((DragSortListView.FloatViewManager)touchListener);
        setOnTouchListener(touchListener);
    }
	/**
	 * Approximate vertical scroll offset, assuming all rows have the height of the first visible one.
	 */
	public int getScrollOffset(){
		// Example: first visible position 3, row height 100, first child's top -40 gives 300 + 40
		// = 340. An empty list gives 0. At position 0, a positive top such as 10 gives -10, which
		// isAtTop does not treat as the top.
		int offset = 0;
		if(getChildCount() != 0){
			View firstChild = getChildAt(0);
			offset = firstChild.getHeight() * getFirstVisiblePosition() - firstChild.getTop();
		}
		return offset;
	}
	/**
	 * Has no body, so pagerView is never assigned here and the parentView or own-ancestor targets
	 * are the ones used.
	 */
	public void findParentPager(){
	}
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        
        boolean supR;
        
        // A down event for which touchListener.startDragPosition does not return -1 marks a drag start. Targets
        // are tried in order: the pager's parent, then parentView's parent, then this view's own
        // parents.
        if (touchListener.startDragPosition(event) != -1 && action == MotionEvent.ACTION_DOWN) {
        	// a drag starts: keep the parents from intercepting
        	if (pagerView != null) {
        		pagerView.getParent().requestDisallowInterceptTouchEvent(true);    
            } else if (parentView != null) {
            	parentView.getParent().requestDisallowInterceptTouchEvent(true);    
            }else {
                requestDisallowInterceptTouchEvent(true);
            }
        	// Marks the drag so the following moves take the drag branch and skip the pull-down
        	// check.
        	dragInProgress = true;
        	supR = super.onTouchEvent(event);
        } else if (action == MotionEvent.ACTION_MOVE && dragInProgress) {
        	// During a drag, each move re-asserts the block, so the list keeps the gesture even
        	// when it is at the top.
        	if (pagerView != null) {
        		pagerView.getParent().requestDisallowInterceptTouchEvent(true);    
            } else if (parentView != null) {
            	parentView.getParent().requestDisallowInterceptTouchEvent(true);    
            }else {
                requestDisallowInterceptTouchEvent(true);
            }
        	supR =  super.onTouchEvent(event);
        }else{
        switch (action) {
        case MotionEvent.ACTION_DOWN:
        	// This lookup does nothing, so pagerView remains null.
        	if(pagerView == null)
        		findParentPager();
            if (pagerView != null) {
        		pagerView.getParent().requestDisallowInterceptTouchEvent(true);    
            } else if (parentView != null) {
            	parentView.getParent().requestDisallowInterceptTouchEvent(true);    
            }else {
                // Disallow ScrollView to intercept touch events.
                requestDisallowInterceptTouchEvent(true);
            }
            touchDownY = (int) event.getY();
            supR =  super.onTouchEvent(event);
            break;
            
        case MotionEvent.ACTION_MOVE:

            int yDiff = (int) event.getY();
            // Example: previous y 200, current 230 and scroll offset 0 count as a downward pull at
            // the top. Parents may intercept again, and the event is dropped without reaching the
            // list.
            if(touchDownY < yDiff && isAtTop())
            {
            	// pulling down at the top: hand the gesture back to the parent
            	if (pagerView != null) 
            		pagerView.getParent().requestDisallowInterceptTouchEvent(false);    
            	else if (parentView != null) 
            		parentView.getParent().requestDisallowInterceptTouchEvent(false);    
            	else 
                    requestDisallowInterceptTouchEvent(false);
                
                return false;
            }
            // Only updated when the list keeps the move, matching the web view's pull-down logic.
            touchDownY = yDiff;
            supR = super.onTouchEvent(event);
            break;
            
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
        default:       // Allow ScrollView to intercept touch events.
        	if (pagerView != null) {
        		pagerView.getParent().requestDisallowInterceptTouchEvent(false);    
            }else if (parentView != null) {
            	parentView.getParent().requestDisallowInterceptTouchEvent(false);    
            } else {
                requestDisallowInterceptTouchEvent(false);
            }
        	// Cleared in this branch only, so a drag lasts until up, cancel or another non-down,
        	// non-move action.
        	dragInProgress = false;
            supR =  super.onTouchEvent(event);
            break;
        }
        }
        return supR;
	}

}
