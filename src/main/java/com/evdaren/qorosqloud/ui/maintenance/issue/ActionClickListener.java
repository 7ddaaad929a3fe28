package com.evdaren.qorosqloud.ui.maintenance.issue;

import android.view.View;

/**
 * Action bar click listener.
 * 
 */
class ActionClickListener implements View.OnClickListener {
    final MyCarFragment fragment;
    /**
     * Which action is in control.
     * 
     * 0 shows the monitor tutorial, 1 shows the maintenance tutorial.
     * 
     * @see #ActionClickListener(MyCarFragment, int)
     */
    private final int action;

    /**
     * Create a new {@link ActionClickListener} to process action bar click
     * events.
     * 
     * @param fragment
     *            The parent fragment.
     * @param action
     *            Which action to run: 0 for the monitor tutorial, 1 for the
     *            maintenance tutorial.
     */
    ActionClickListener(MyCarFragment fragment, int action) {
        this.fragment = fragment;
        // Fixed at construction; one listener instance always runs the same action.
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        // Any value other than 0 or 1 makes the click do nothing.
        if (0 == action) {
            fragment.showMonitorTutorial(); // 显示车况监控
        } else if (1 == action) {
            fragment.showMaintenanceTutorial();
        }
    }
}
