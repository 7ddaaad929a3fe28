/*
 * Click listener that forwards every click to the owner's shareAchievement, whichever view was
 * clicked.
 */
package com.evdaren.qorosqloud.ui.achievement2;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final AchievementFragment owner;

    ShareClickListener(AchievementFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        owner.shareAchievement();
    }
}
