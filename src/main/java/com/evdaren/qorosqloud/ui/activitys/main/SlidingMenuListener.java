/*
 * Passes SlidingMenu's opened event on to ActivityMenuBase's menu fragment; base.menuFragment must
 * be set before the menu first opens.
 */
package com.evdaren.qorosqloud.ui.activitys.main;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class SlidingMenuListener implements SlidingMenu.OnOpenedListener {
    final ActivityMenuBase base;

    SlidingMenuListener(ActivityMenuBase base) {
        this.base = base;
    }

    @Override
    public void onOpened() {
        // Each call to onOpened() refreshes base.menuFragment.
        base.menuFragment.refreshMenu();
    }
}
