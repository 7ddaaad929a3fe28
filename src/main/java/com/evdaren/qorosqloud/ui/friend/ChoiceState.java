/*
 * Holds a list choice with plain getters and setters and no checks: an index starting at 0 and the
 * chosen UserProfile starting null.
 */
package com.evdaren.qorosqloud.ui.friend;

import com.evdaren.qorosqloud.response.UserProfile;

public class ChoiceState {
	private int index = 0;
	private UserProfile selectedItem = null;
	
	
	public int getIndex() {
		return index;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	public void setSelectedItem(UserProfile selectedItem) {
		this.selectedItem = selectedItem;
	}
	
	public UserProfile getSelectedItem() {
		return selectedItem;
	}
}
