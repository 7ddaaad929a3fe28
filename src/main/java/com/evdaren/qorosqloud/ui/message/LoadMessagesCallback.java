/*
 * Handles a message list reply for MessageBoxFragment and keeps the fragment's shared messages
 * list in step with it. Each reply, good or bad, first closes the progress dialog and clears the
 * load-more footer of the first pager page, which also resets its loadingMore flag. On success the
 * page either replaces the list (refresh) or is appended to it (load more). The result then goes
 * to the given list fragment, or to every tab through refreshTabs.
 */
package com.evdaren.qorosqloud.ui.message;

import android.util.Log;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.MessageListResponse;
import com.evdaren.qorosqloud.ui.dialog.ErrorDialog;

import java.util.ArrayList;

class LoadMessagesCallback implements ResultCallback {
    final MessageBoxFragment fragment;
    /**
     * True for full reloads starting at page 0, false when onLoadMore asks for the next page to
     * append.
     */
    private final boolean isRefresh;
    private final MessageListFragment listFragment;

    LoadMessagesCallback(MessageBoxFragment messageBoxFragment, boolean flag, MessageListFragment messageListFragment ) {
        fragment = messageBoxFragment;
        isRefresh = flag;
        listFragment = messageListFragment;
    }

    @Override public void onResponse(ApiResponse apiResponse) {
        // Cleanup comes before the null and error checks so a failed request never leaves the
        // spinner or footer stuck.
        fragment.dismissProgress();
        if ((fragment.pagerAdapter != null) && ((fragment.pagerAdapter.getItem(0)) instanceof MessageListFragment)) {
            ((MessageListFragment) fragment.pagerAdapter.getItem(0)).removeFooterView();
        }
        if (apiResponse == null) {
            Log.e("", "br == null");
        } else if (apiResponse.getCode() != 0) {
            ErrorDialog.showIfErrorCode(fragment.getActivity(), apiResponse.getCode());
            Log.e("", "br.getCode() != 0");
        } else {
            MessageListResponse listResponse = (MessageListResponse) apiResponse;
            // A null refresh result keeps the previous list.
            if (isRefresh) {
                if (listResponse.getMessages() != null)
                    this.fragment.messages = listResponse.getMessages();
            } else {
                // Appending needs a list to add to; the first page loaded in append mode starts a
                // new ArrayList.
                if (this.fragment.messages == null)
                    this.fragment.messages = new ArrayList();
                this.fragment.messages.addAll(listResponse.getMessages());
            }
            // indexForTab(0) returns -1, which tells setMessages to adopt this list as its own;
            // with no fragment given, refreshTabs pushes the list to every page instead.
            if (listFragment != null)
                listFragment.setMessages( fragment.messages, fragment.indexForTab(0));
            else
                fragment.refreshTabs();
        }
    }
}
