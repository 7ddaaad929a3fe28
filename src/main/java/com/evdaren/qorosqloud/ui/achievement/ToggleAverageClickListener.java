/*
 * Flips a LandingItem's active flag on each click, then saves the LandingManager singleton's state
 * to cache using the context field of the outer SafeDriveAdapter2. The save runs after every
 * click, whichever way the flag moved, and no list refresh is requested.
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
class ToggleAverageClickListener implements View.OnClickListener {

    /** 外部适配器 */
    final SafeDriveAdapter2 outer;
    private final LandingItem option;

    ToggleAverageClickListener(SafeDriveAdapter2 outer, LandingItem option) {
        this.outer = outer;
        this.option = option;
    }

    @Override
    public void onClick(View v) {

        if (option.isActive()) {
            option.setActive(false);
        } else {
            option.setActive(true);
        }
        LandingManager.getInstance().saveToCache(outer.context);
    }
}
