/*
 * Drives the loading state of a reload of the second tab's list. A null response marks the start
 * and shows the loading popup. A non-null response hides the popup, then either refreshes the list
 * (code 0) or hands the code to ErrorDialog. The pull-to-refresh indicator is finished afterwards.
 */
package com.evdaren.qorosqloud.ui.maintenance.issue;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.ui.dialog.ErrorDialog;

/**
 * Reload callback for the second list.
 * 
 */
class PartsReloadCallback implements ResultCallback {
    final MyCarFragment fragment;

    PartsReloadCallback(MyCarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ApiResponse response) {
        try {
            if(null == response) { // 显示加载弹出窗口
                fragment.showLoading();
            } else {
                fragment.hidePopup(); // 隐藏弹出窗口
                if(0 == response.getCode()) { // 返回数据正确
                    try {
                        // 通知第二个Tab，维护列表已更改
                        ((TabListFragment)fragment.tabManager.getFragment(1)).getAdapter().notifyDataSetChanged();
                    } catch(NullPointerException e) {
                    }
                } else {
                    // Any nonzero code reaches this call; whether a dialog actually appears is
                    // decided inside showIfErrorCode.
                    ErrorDialog.showIfErrorCode(fragment.getActivity(), response.getCode());
                }
            }
        } finally {
            // finishRefresh runs on every path through the finally block, even right after
            // showLoading.
            try {
                fragment.refreshListener.finishRefresh(); // 刷新完成
            } catch(NullPointerException e) {
            }
        }
    }
}
