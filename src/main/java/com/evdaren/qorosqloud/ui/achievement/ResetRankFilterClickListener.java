/*
 * Switches the selection of a SafeDriveAdapter2 filter item on click. A dismissible item ends up
 * deselected and any other ends up selected. The stored view is then cleared ahead of
 * notifyDataSetChanged, so the adapter's refresh runs after it is gone.
 */
package com.evdaren.qorosqloud.ui.achievement;

import android.view.View;

import com.evdaren.qorosqloud.ui.adapter.SelectablePageItem;

/**
 * 安全驾驶筛选项点击监听类
 * @see SelectablePageItem
 *
 */
class ResetRankFilterClickListener implements View.OnClickListener {

    /** 外部适配器 */
    final SafeDriveAdapter2 outer;
    private final SelectablePageItem filter;

    ResetRankFilterClickListener(SafeDriveAdapter2 outer, SelectablePageItem filter) {
        this.outer = outer;
        this.filter = filter;
    }

    /** 切换选中状态，清除缓存视图并刷新列表 */
    @Override
    public void onClick(View v) {

        if (filter.isDismissible()) {
            filter.setSelected(false);
        } else {
            filter.setSelected(true);
        }

        filter.setView(null);
        outer.notifyDataSetChanged();
    }
}
