/*
 * Holds the icon, label, value, detail and second icon views of one list row together with an
 * EcoListAdapter reference; the constructor sets only that reference and leaves every view field
 * null.
 */
package com.evdaren.qorosqloud.ui.achievement;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表项目视图对象容器
 * @see EcoListAdapter
 *
 */
class EcoItemViewHolder {

    /** 外部适配器 */
    final EcoListAdapter outer;

    /** 图标视图 */
    ImageView icon;
    /** 标题 */
    TextView label;
    /** 数值 */
    TextView value;
    /** 详细文本 */
    TextView detail;
    /** 第二个图标视图 */
    ImageView badge;

    EcoItemViewHolder(EcoListAdapter outer) {
        this.outer = outer;
    }

}
