/*
 * Runs the same two steps for any response, even null or an error code: it gives refreshListener
 * back to flipScrollView, then tells the first tab's presenter that its data changed. A missing
 * tab or presenter is skipped, but by then the listener is already reattached.
 */
package com.evdaren.qorosqloud.ui.maintenance.issue;

import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

/**
 * Hands the pull-to-refresh listener to the scroll view and updates the first list.
 * 
 */
class ItemsRefreshCallback implements ResponseCallback {
    final MyCarFragment fragment;

    ItemsRefreshCallback(MyCarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ApiResponse response) {
        fragment.flipScrollView.setListener(fragment.refreshListener);
        try {
            // 通知第一栏车况信息表格已更改
            ((CarMonitorFragment)fragment.tabManager.getFragment(0)).getPresenter().notifyDataSetChanged();
        } catch (NullPointerException e) {
        }
    }
}
