/*
 * Reacts to a click on a filter item of EcoListAdapter. It chooses the selection from
 * isDismissible rather than flipping the current value, then clears the item's stored view and
 * calls notifyDataSetChanged. That order means the refresh runs with no stored view on the item.
 */
package com.evdaren.qorosqloud.ui.achievement;

import android.view.View;

import com.evdaren.qorosqloud.ui.adapter.SelectablePageItem;

/**
 * 筛选项点击监听类，切换选中状态，清除缓存视图并刷新列表
 * @see SelectablePageItem
 *
 */
class ResetFuelFilterClickListener implements View.OnClickListener {

    /** 外部适配器 */
    final EcoListAdapter outer;
    private final SelectablePageItem filter;

    ResetFuelFilterClickListener(EcoListAdapter outer, SelectablePageItem filter) {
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

        // 发生更新以后把缓存视图删掉
        filter.setView(null);
        outer.notifyDataSetChanged();
    }
}
