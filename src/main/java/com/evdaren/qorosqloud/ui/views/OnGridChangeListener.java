package com.evdaren.qorosqloud.ui.views;

/**
 * Notified when a grid item moves between positions or is selected.
 */
public interface OnGridChangeListener {
	void onItemMoved(int fromPosition, int toPosition);

	void onItemSelected(int position);
}
