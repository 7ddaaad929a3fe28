/*
 * Callback that receives the list, the tapped view, the shown row position and the item key.
 */
package com.evdaren.qorosqloud.ui.friend;

import android.view.View;
import android.widget.ListView;

public interface OnItemActionListener {

	public void onItemAction(ListView listView, View v, int position, String key);
}
