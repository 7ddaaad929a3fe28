/*
 * Routes a list page's actions to its MessageBoxFragment. Mark-read and delete go straight
 * through; load-more advances the paging state and asks for the next page in append mode.
 */
package com.evdaren.qorosqloud.ui.message;

class MessageBoxListener implements MessageActionListener {
    final MessageBoxFragment fragment;

    MessageBoxListener( MessageBoxFragment messageBoxfragment ){
        fragment = messageBoxfragment;
    }

    @Override public void onMarkRead( int[] ids ) {
        fragment.markRead( ids );
    }

    @Override public void onDeleteMessages( int[] ids ) {
        fragment.deleteMessages( ids );
    }

    @Override public void onLoadMore() {
        // pageIndex moves forward before the request, so the page after the last one shown is
        // fetched, for example 0 becomes 1 and asks for page 1 of size pageSize.
        fragment.pageIndex++;
        fragment.loadMessages( fragment.pageIndex, fragment.pageSize, null, false );
    }
}
