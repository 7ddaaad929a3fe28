package com.evdaren.qorosqloud.ui.views.flipScrollview;

// A nested scrollable view that asks a ScrollChecker before handling touches
public interface ScrollCheckAware {
	/**
	 * The shown implementations skip the check while the checker is null.
	 */
	public void setScrollChecker(ScrollChecker checker);
}
