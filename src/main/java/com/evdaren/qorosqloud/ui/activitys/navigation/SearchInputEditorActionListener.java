/*
 * Starts a search in ActivitySearchInput when the keyboard's search action is pressed.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchInputEditorActionListener implements TextView.OnEditorActionListener{

	final ActivitySearchInput activity;
	
	SearchInputEditorActionListener(ActivitySearchInput activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
		if (arg1 == EditorInfo.IME_ACTION_SEARCH){
			activity.onSearchClicked();
			return true;
		}
		// Other actions start nothing but are still reported as handled, since both paths return
		// true.
		return true;
	}

}
