/*
 * Click listener that opens the owner's badge tutorial, the same action TabClickListener takes for
 * action 0.
 */
package com.evdaren.qorosqloud.ui.achievement2;

import android.view.View;

class ReturnClickListener implements View.OnClickListener {
    final AchievementFragment owner;

    ReturnClickListener(AchievementFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        owner.showBadgeTutorial();
    }
}
