/*
 * Actions a message list page asks its owner to perform: mark messages read, delete them, or fetch
 * the next page.
 */
package com.evdaren.qorosqloud.ui.message;

public interface MessageActionListener {
    void onMarkRead( int ids[] );

    void onDeleteMessages( int[] ids );

    void onLoadMore();
}
