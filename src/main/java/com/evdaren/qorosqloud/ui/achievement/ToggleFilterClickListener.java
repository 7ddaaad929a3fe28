/*
 * Reverses the active state of a LandingItem on every click and then calls saveToCache on the
 * LandingManager singleton with SafeDriveAdapter2's context. That persisting step follows both
 * activation and deactivation, and the adapter's data is not refreshed here.
 */
package com.evdaren.qorosqloud.ui.achievement;

import android.view.View;

import com.evdaren.qorosqloud.response.LandingItem;
import com.evdaren.qorosqloud.response.LandingManager;

/**
 * 安全驾驶项目点击监听类，点击切换项目的启用状态并保存到缓存
 * @see LandingItem
 * @see LandingManager
 *
 */
class ToggleFilterClickListener implements View.OnClickListener {
    /** 外部适配器 */
    final SafeDriveAdapter2 outer;
    /** 项目实体*/
    private final LandingItem filter;

    ToggleFilterClickListener(SafeDriveAdapter2 outer, LandingItem filter) {
        this.outer = outer;
        this.filter = filter;
    }

    @Override
    public void onClick(View v) {
        if (filter.isActive()) {
            filter.setActive(false);
        } else {
            filter.setActive(true);
        }
        LandingManager.getInstance().saveToCache(outer.context);
    }
}
