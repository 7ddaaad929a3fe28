package com.evdaren.qorosqloud.ui.activitys.main;

import com.jeremyfeinstein.slidingmenu.lib.o;

class SlidingMenuListener implements o {
    final ActivityMenuBase base;

    SlidingMenuListener(ActivityMenuBase base) {
        this.base = base;
    }

    @Override
    public void a() {
        // Each call to a() refreshes base.menuFragment.
        base.menuFragment.refreshMenu();
    }
}
