/*
 * Handles a click on a filter item of EcoListAdapter. A dismissible item becomes deselected and
 * any other becomes selected, whatever its current state. The item's cached view is then set to
 * null before the adapter is told its data changed.
 */
package com.evdaren.qorosqloud.ui.achievement;

import android.view.View;

import com.evdaren.qorosqloud.ui.adapter.SelectablePageItem;

/**
 * 筛选项点击监听类，切换选中状态，清除缓存视图并刷新列表
 * @see SelectablePageItem
 *
 */
class ResetEcoFilterClickListener implements View.OnClickListener {

    /** 外部适配器 */
    final EcoListAdapter outer;
    private final SelectablePageItem filter;

    ResetEcoFilterClickListener(EcoListAdapter outer, SelectablePageItem filter) {
        this.outer = outer;
        this.filter = filter;
    }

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
