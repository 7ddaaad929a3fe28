/*
 * Ignores the response content: it reattaches refreshListener to flipScrollView, then tells both
 * tabs that their data changed.
 */
package com.evdaren.qorosqloud.ui.maintenance.issue;

import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

/**
 * Hands the pull-to-refresh listener to the scroll view and updates both lists.
 * 
 */
class ListsRefreshCallback implements ResponseCallback {
    final MyCarFragment fragment;

    ListsRefreshCallback(MyCarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ApiResponse response) {
        fragment.flipScrollView.setListener(fragment.refreshListener);
        try {
            // 通知第一栏车况信息表格已更改
            ((CarMonitorFragment)fragment.tabManager.getFragment(0)).getPresenter().notifyDataSetChanged();
        } catch(NullPointerException e) {
        }
        // This is a separate try block, so a null first tab or presenter does not stop the second
        // tab's adapter from being notified.
        try {
            // 通知第二个Tab，维护列表已更改
            ((TabListFragment)fragment.tabManager.getFragment(1)).getAdapter().notifyDataSetChanged();
        } catch(NullPointerException e) {
        }
    }
}
