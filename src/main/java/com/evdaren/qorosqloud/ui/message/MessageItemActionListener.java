/*
 * Receives selection events from a message list page's adapter. A change in count updates the
 * page's delete button. A non-empty set of selected ids opens a confirmation dialog whose confirm
 * button deletes them through the page's action listener. Reply ids are passed on as a mark-read
 * request.
 */
package com.evdaren.qorosqloud.ui.message;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.messagebox.MessageBoxSelectionListener;
import com.evdaren.qorosqloud.ui.dialog.ConfirmDialog;

class MessageItemActionListener implements MessageBoxSelectionListener {
    final MessageListFragment fragment;

    MessageItemActionListener( MessageListFragment messageListFragment ) {
        fragment = messageListFragment;
    }

    @Override public void onSelectionCountChanged( int i ) {
        fragment.updateDeleteButton( i );
    }

    @Override public void onSelectedIdsChanged( final int ids[] ) {
        // Null or empty id arrays open no dialog, so nothing is deleted.
        if ((ids == null) || (ids.length <= 0))
            return;

        ConfirmDialog promptDialog = new ConfirmDialog(this.fragment.getActivity());
		promptDialog.setTitleResource(R.string.dialog_tips);
        // The prompt text is formatted with the number of selected ids, for example 4 messages
        // gives message_box_delete_trip with 4.
        promptDialog.setMessageText(fragment.getResources().getString(
                R.string.message_box_delete_trip, new Object[] { Integer
                        .valueOf(ids.length) }));
        promptDialog.setCancelButton(R.string.cancel, new CancelDeleteListener(this));
        promptDialog.setConfirmButton(R.string.confirm, new ConfirmDeleteListener(this, ids));
        promptDialog.show();
    }

    /**
     * Reply ids go to onMarkRead; with no action listener attached to the page they are ignored.
     */
    @Override public void onReplyIds( final int ids[] ) {
        if ( fragment.loadMoreListener != null ) {
            fragment.loadMoreListener.onMarkRead( ids );
        }
    }
}
