/*
 * On click, flips the LandingItem's active flag. It then saves the whole LandingManager list
 * through the adapter's context, so the change outlives this screen.
 */
package com.evdaren.qorosqloud.ui.achievement;

import android.view.View;

import com.evdaren.qorosqloud.response.LandingItem;
import com.evdaren.qorosqloud.response.LandingManager;

/**
 * 首页展示的开关按钮
 */
class PinToggleListener implements View.OnClickListener {
    final SafeDriveAdapter2 adapter;
    private final LandingItem badge;

    PinToggleListener(SafeDriveAdapter2 adapter, LandingItem badge) {
        this.adapter = adapter;
        this.badge = badge;
    }

    @Override
    public void onClick(View v) {
        if (badge.isActive()) {
            badge.setActive(false);
        } else {
            badge.setActive(true);
        }
        LandingManager.getInstance().saveToCache(adapter.context);
    }
}
