/*
 * Holds the rank, nickname, car, point and icon views of one rank row; EcoRankAdapter.getView
 * fills these fields and stores the holder as the row view's tag.
 */
package com.evdaren.qorosqloud.ui.achievement;

import android.widget.TextView;

import com.evdaren.qorosqloud.ui.views.achievement.IconCircle;

/**
 * 排行列表各项目的视图元素管理器
 *
 */

class EcoRankViewHolder {

    /** 外部适配器 */
    final EcoRankAdapter outer;
    /**
     * <dd>排行</dd> <dd>昵称</dd>
     * <dd>车型</dd>
     * <dd>ECOPOINT</dd>
     */
    TextView rank, nickname, car, point;
    /**用户头像视图*/
    IconCircle icon;

    EcoRankViewHolder(EcoRankAdapter outer) {
        this.outer = outer;
    }

}
