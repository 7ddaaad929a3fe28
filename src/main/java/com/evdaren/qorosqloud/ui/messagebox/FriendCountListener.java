/*
 * Receives the number of checked invitation rows after each selection toggle.
 */
package com.evdaren.qorosqloud.ui.messagebox;

public interface FriendCountListener{
	public void onSelectionCountChanged(int count);
}
