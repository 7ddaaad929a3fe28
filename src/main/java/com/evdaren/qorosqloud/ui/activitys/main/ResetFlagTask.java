/*
 * Timer task that clears the static ActivityMain.exitPressed flag when it fires; it runs on the
 * Timer's own thread, not the UI thread.
 */
package com.evdaren.qorosqloud.ui.activitys.main;

import java.util.TimerTask;

class ResetFlagTask extends TimerTask {
    final ActivityMain activity;

    ResetFlagTask(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ActivityMain.exitPressed = false;
    }
}
