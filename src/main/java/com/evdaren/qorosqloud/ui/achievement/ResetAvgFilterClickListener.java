/*
 * Toggles a filter item on click and refreshes the outer SafeDriveAdapter2. The new state depends
 * on isDismissible, not on the current selection: a dismissible item is deselected and any other
 * is selected. The cached view is dropped before notifyDataSetChanged, so it is already null when
 * the adapter refreshes.
 */
package com.evdaren.qorosqloud.ui.achievement;

import android.view.View;

import com.evdaren.qorosqloud.ui.adapter.SelectablePageItem;

/**
 * 安全驾驶筛选项点击监听类
 * @see SelectablePageItem
 *
 */
class ResetAvgFilterClickListener implements View.OnClickListener {

    /** 外部适配器 */
    final SafeDriveAdapter2 outer;
    private final SelectablePageItem filter;

    ResetAvgFilterClickListener(SafeDriveAdapter2 outer, SelectablePageItem filter) {
        this.outer = outer;
        this.filter = filter;
    }

    /**
     * 切换选中状态后立即刷新列表
     */
    @Override
    public void onClick(View v) {

        if (filter.isDismissible()) {
            filter.setSelected(false);
        } else {
            filter.setSelected(true);
        }

       //清除缓存视图
        filter.setView(null);
        outer.notifyDataSetChanged();
    }
}
