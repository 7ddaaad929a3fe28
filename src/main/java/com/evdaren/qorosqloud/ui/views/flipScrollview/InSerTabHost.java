/*
 * TabHost that hands itself, as a ScrollChecker, to the scrollable view inside the current
 * ViewPager page. It does this from onInterceptTouchEvent, never changing the intercept result. It
 * searches only when a scrolled parent offsets it, and only when the touch falls outside the
 * content area of its first child. Nested ScrollCheckAware views then call isAtTop on each touch
 * to decide whether to give the gesture up. isAtTop compares this view's position, net of the
 * parent's scroll, with the title-height dimension.
 */
package com.evdaren.qorosqloud.ui.views.flipScrollview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppUtils;

public class InSerTabHost extends TabHost implements ScrollChecker {

	public InSerTabHost(Context context) {
		super(context);
		
	}
	public InSerTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		
	}
	
	/**
	 * Tests the point against the bounds of the first child of the host's first child. Top and
	 * left edges count as inside; bottom and right edges do not.
	 */
	private boolean isTouchInsideFirstChild(float xPointInsideHoldC, float yPointInsideHoldC) {
		View contentView = ((ViewGroup) this.getChildAt(0)).getChildAt(0);
		if (yPointInsideHoldC < contentView.getTop() ||yPointInsideHoldC >= contentView.getBottom()
				|| xPointInsideHoldC < contentView.getLeft() ||xPointInsideHoldC >= contentView.getRight()) 
			return false;
		return true;
	}
	/**
	 * Attaches this checker to the first ScrollCheckAware view found below root.
	 */
	private boolean attachScrollChecker(ViewGroup root){
		boolean checkIsAttached = false;
		// Depth-first search in child order; the first ScrollCheckAware found wins. If that view
		// is also a ViewGroup, its own children are not searched.
		for (int i = 0; i < root.getChildCount(); i++) {
			if(root.getChildAt(i) instanceof ScrollCheckAware){
				((ScrollCheckAware)root.getChildAt(i)).setScrollChecker(this);
				checkIsAttached = true;
				break;
			}else if(root.getChildAt(i) instanceof ViewGroup){
				// Stops at the first subtree that accepted the checker, so only one view ever
				// receives it per call.
				if(attachScrollChecker((ViewGroup)root.getChildAt(i)))
				{
					checkIsAttached = true;
					break;
				}
			}
		}
		return checkIsAttached;
	}
	/**
	 * Returns false if the host has no children or no view with id viewPager. The casts require
	 * the adapter's items to be support Fragments whose root view is a ViewGroup.
	 */
	private boolean attachPagerScrollChecker(){
		boolean checkIsAttached = false;
		if(this.getChildCount() == 0)
			return checkIsAttached;
		ViewPager vp = (ViewPager)findViewById(R.id.viewPager);
		if (vp != null) {
			// the current page's fragment
			PagerAdapter adapter = vp.getAdapter();
			Fragment frag = (Fragment)adapter.instantiateItem(vp, vp.getCurrentItem());
			View curPageView = frag.getView();
			checkIsAttached = attachScrollChecker((ViewGroup)curPageView);
		}
		return checkIsAttached;
	}
	@Override
	public boolean isAtTop() {
		// On old Android the check always reports true, so the nested view always yields its
		// touches.
		if(AppUtils.isOldAndroid())
			return true;
		// position of this view inside the scrolled parent
		float yPos = this.getY() - ((ViewGroup)this.getParent()).getScrollY();
		// Exact float comparison, so only a position equal to the title height in pixels gives
		// false. Example: getY 300 and parent scrollY 200 give 100, which yields true unless the
		// title height is exactly 100 px.
		return yPos != getContext().getResources().getDimension(R.dimen.title_heigt);
	}
	
	@Override 
	 public boolean onInterceptTouchEvent(MotionEvent ev) {  
		// Every branch returns the framework's result; the only side effect is the checker
		// attachment at the end.
		if(AppUtils.isOldAndroid())
			return super.onInterceptTouchEvent(ev);
		float yPos = this.getY() - ((ViewGroup)this.getParent()).getScrollY();
		if(yPos == 0)
			return super.onInterceptTouchEvent(ev);
		// The touch y is shifted by the parent's scroll offset before the bounds test against the
		// content view.
		if(isTouchInsideFirstChild(ev.getX(), ev.getY() - ((ViewGroup)this.getParent()).getScrollY()))
			return super.onInterceptTouchEvent(ev);
		// Repeated on each qualifying event, so the checker moves to whichever pager page is
		// current.
		attachPagerScrollChecker();
		return super.onInterceptTouchEvent(ev);
	}  
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		event.getAction();
    	return super.onTouchEvent(event);
    }
}
