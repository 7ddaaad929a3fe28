/*
 * Turns a click on any view it is attached to into the activity's own back press.
 */
package com.garvatia.livechat;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final LiveChatActivity activity;
    BackClickListener(LiveChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
