/*
 * Callbacks fired when a flip starts and when it ends, with whether a flip happened.
 */
package com.evdaren.qorosqloud.ui.views.flipScrollview;

public interface FlipListener {
	public void onFlipStart();
	public void onFlipEnd(boolean hasFlipped);
}
