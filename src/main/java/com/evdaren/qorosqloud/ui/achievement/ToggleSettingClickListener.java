/*
 * On click, a LandingItem's active state is reversed and the LandingManager singleton is saved to
 * cache with EcoListAdapter's context. This persisting step runs after both enabling and
 * disabling, and EcoListAdapter receives no notifyDataSetChanged call here.
 */
package com.evdaren.qorosqloud.ui.achievement;

import android.view.View;

import com.evdaren.qorosqloud.response.LandingItem;
import com.evdaren.qorosqloud.response.LandingManager;

/**
 * 设置项目点击事件监听类，点击切换项目的启用状态并保存到缓存
 * @see LandingItem
 * @see LandingManager
 *
 */
class ToggleSettingClickListener implements View.OnClickListener {

    /** 外部适配器 */
    final EcoListAdapter outer;

    /** 项目实体对象 */
    private final LandingItem setting;

    ToggleSettingClickListener(EcoListAdapter outer, LandingItem setting) {
        this.outer = outer;
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        if (setting.isActive()) {
            setting.setActive(false);
        } else {
            setting.setActive(true);
        }
        LandingManager.getInstance().saveToCache(outer.context);
    }
}
