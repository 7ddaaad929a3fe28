package com.evdaren.qorosqloud.ui.maintenance.issue;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.ui.dialog.ErrorDialog;

/**
 * Reload callback for the first list.
 * 
 */
class ItemsReloadCallback implements ResultCallback {
    final MyCarFragment fragment;

    ItemsReloadCallback(MyCarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ApiResponse response) {
        try {
            // A null response shows the loading popup; a non-null one hides it before the code is
            // checked.
            if(null == response) { // 显示加载弹出窗口
                fragment.showLoading();
            } else {
                fragment.hidePopup(); // 隐藏弹出窗口
                if(0 == response.getCode()) { // 返回数据正确
                    try {
                        // 通知第一栏车况信息表格已更改
                        ((CarMonitorFragment)fragment.tabManager.getFragment(0)).getPresenter().notifyDataSetChanged();
                    } catch(NullPointerException e) {
                    }
                } else {
                    // On a non-zero code only the error dialog is shown, and the first tab is not
                    // notified.
                    ErrorDialog.showIfErrorCode(fragment.getActivity(), response.getCode());
                }
            }
        } finally {
            // The finally block calls finishRefresh on every path, including the null case. A
            // missing refreshListener is ignored.
            try {
                fragment.refreshListener.finishRefresh(); // 刷新完成
            } catch(NullPointerException e) {
            }
        }
    }
}
