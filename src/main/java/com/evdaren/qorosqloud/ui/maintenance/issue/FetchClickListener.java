package com.evdaren.qorosqloud.ui.maintenance.issue;

import android.view.View;

/**
 * Click listener that shows the monitor tutorial.
 * 
 */
class FetchClickListener implements View.OnClickListener {
    final MyCarFragment fragment;

    FetchClickListener(MyCarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Same as ActionClickListener with action 0; the clicked view is ignored.
        fragment.showMonitorTutorial(); // 显示车况监控
    }
}
