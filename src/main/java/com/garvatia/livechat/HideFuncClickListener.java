/*
 * Collapses the activity's function panel to GONE on any click; InputModeClickListener makes it
 * visible again.
 */
package com.garvatia.livechat;

import android.view.View;

class HideFuncClickListener implements View.OnClickListener {

    final LiveChatActivity activity;
    HideFuncClickListener(LiveChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.funcLayout.setVisibility(View.GONE);
    }
}
