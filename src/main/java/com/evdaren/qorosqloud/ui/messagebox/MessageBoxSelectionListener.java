/*
 * Callbacks reporting selection count, selected message ids and reply ids.
 */
package com.evdaren.qorosqloud.ui.messagebox;

public interface MessageBoxSelectionListener {
	void onSelectionCountChanged(int count);
	void onSelectedIdsChanged(int[] ids);
	void onReplyIds(int[] idList);
}
