/*
 * Starts a friend search on ActivityMyFriendList from the keyboard's action key.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final ActivityMyFriendList activity;

    SearchEditorActionListener(ActivityMyFriendList activity) {
        this.activity = activity;
    }

    public boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent) {
        // Any action id or key event triggers the search, and returning true consumes the action.
        activity.triggerSearch();
        return true;
    }
}
