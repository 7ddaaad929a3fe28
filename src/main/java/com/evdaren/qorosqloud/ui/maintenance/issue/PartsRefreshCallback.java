/*
 * For any response, including null, reattaches refreshListener to flipScrollView and then notifies
 * the second tab's adapter. The listener step sits outside the try, so it happens even when the
 * tab or its adapter is still null.
 */
package com.evdaren.qorosqloud.ui.maintenance.issue;

import com.evdaren.qorosqloud.connect.request.ResponseCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

/**
 * Hands the pull-to-refresh listener to the scroll view and updates the second list.
 * 
 */
class PartsRefreshCallback implements ResponseCallback {
    final MyCarFragment fragment;

    PartsRefreshCallback(MyCarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ApiResponse response) {
        fragment.flipScrollView.setListener(fragment.refreshListener);
        try {
            // 通知第二个Tab，维护列表已更改
            ((TabListFragment)fragment.tabManager.getFragment(1)).getAdapter().notifyDataSetChanged();
        } catch(NullPointerException e) {
        }
    }
}
