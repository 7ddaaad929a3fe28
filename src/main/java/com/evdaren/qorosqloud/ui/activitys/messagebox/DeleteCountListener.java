/*
 * Forwards the friend adapter's selection count to ActivityFriendMessage.updateDeleteCount, so the
 * delete button's label and enabled state follow the selection.
 */
package com.evdaren.qorosqloud.ui.activitys.messagebox;

import com.evdaren.qorosqloud.ui.messagebox.FriendCountListener;

class DeleteCountListener implements FriendCountListener {
    final ActivityFriendMessage activity;

    DeleteCountListener(ActivityFriendMessage activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionCountChanged(int count) {
        activity.updateDeleteCount(count);
    }
}
