/*
 * Forwards the friend list adapter's selection count to FriendMessageFragment, which formats it
 * into the delete button label and enables the button for any count other than zero.
 */
package com.evdaren.qorosqloud.ui.message;

import com.evdaren.qorosqloud.ui.messagebox.FriendCountListener;

class SelectionCountListener implements FriendCountListener {
    final FriendMessageFragment fragment;

    SelectionCountListener( FriendMessageFragment friendMessageFragment ) {
        fragment = friendMessageFragment;
    }

    @Override public void onSelectionCountChanged( int count ) {
        fragment.updateDeleteCount(count);
    }
}
