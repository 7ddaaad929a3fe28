/*
 * Holds the views of one points row: the dash line, the visible and hidden date texts, and the
 * points, fuel, average speed and idling texts. EcoScoreAdapter.getView fills these fields once
 * and tags the row view with the holder.
 */
package com.evdaren.qorosqloud.ui.achievement;

import android.widget.TextView;

import com.evdaren.qorosqloud.ui.views.DashLineView;

/**
 * <pre>
 * <li>舒适驾驶成就列表项目各个视图管理器</li>
 * </pre>
 */
class EcoScoreViewHolder {
    /** 外部适配器 */
    final EcoScoreAdapter outer;
    
    /**虚线视图*/
    DashLineView dashLine;
    /**日期视图*/
    TextView dateText, dateInvisibleText;
    /**ECOPOINT文本*/
    TextView ecoPointText;
    /**燃油、平均速度、怠速视图*/
    TextView fuelText, averageText, idlingText;

    EcoScoreViewHolder(EcoScoreAdapter outer) {
        this.outer = outer;
    }

}
