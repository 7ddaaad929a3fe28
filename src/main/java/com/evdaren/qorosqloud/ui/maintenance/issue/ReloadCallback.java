/*
 * Handles a reload that covers both tabs. A null response means the request has started, and the
 * loading popup is shown. A non-null response hides the popup, then either notifies the first
 * tab's presenter and the second tab's adapter (code 0) or passes the code to ErrorDialog.
 */
package com.evdaren.qorosqloud.ui.maintenance.issue;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.ui.dialog.ErrorDialog;

/**
 * Reload callback for both lists.
 * 
 */
class ReloadCallback implements ResultCallback {
    final MyCarFragment fragment;

    ReloadCallback(MyCarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ApiResponse response) {
        try {
            if (null == response) { // 显示正在加载弹出窗口
                fragment.showLoading();
            } else {
                // The popup is hidden before the code check, so it closes on errors as well as on
                // success.
                fragment.hidePopup(); // 隐藏弹出窗口
                if (0 == response.getCode()) {
                    try {
                        // 通知第一栏车况信息表格已更改
                        ((CarMonitorFragment)fragment.tabManager.getFragment(0)).getPresenter().notifyDataSetChanged();
                    } catch (NullPointerException e) {
                    }
                    // This is its own try block, so a missing first tab still lets the second
                    // tab's adapter refresh.
                    try {
                        // 通知第二个Tab，维护列表已更改
                        ((TabListFragment)fragment.tabManager.getFragment(1)).getAdapter().notifyDataSetChanged();
                    } catch (NullPointerException e) {
                    }
                } else {
                    ErrorDialog.showIfErrorCode(fragment.getActivity(), response.getCode());
                }
            }
        } finally {
            // The finally block runs on every path, including the null loading signal, so
            // finishRefresh is also called when loading starts.
            try {
                fragment.refreshListener.finishRefresh(); // 刷新完成
            } catch (NullPointerException e) {
            }
        }
    }
}
