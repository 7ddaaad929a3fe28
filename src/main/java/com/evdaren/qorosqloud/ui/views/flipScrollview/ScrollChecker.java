package com.evdaren.qorosqloud.ui.views.flipScrollview;

/** 
 * Decides for a nested scrollable child whether the parent takes the touch events. */
public interface ScrollChecker {
	/**
	 * True tells the nested scrollable view to leave touches to its parent.
	 */
	public boolean isAtTop();
}
