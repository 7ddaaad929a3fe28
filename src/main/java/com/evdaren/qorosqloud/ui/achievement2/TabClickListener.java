/*
 * Click listener that opens one of the owner's tutorials, picked by the code given at
 * construction: 0 for badge, 1 for eco, 2 for safe. Any other code does nothing.
 */
package com.evdaren.qorosqloud.ui.achievement2;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final AchievementFragment owner;
    private final int action;

    TabClickListener(AchievementFragment fragment, int code) {
        this.owner = fragment;
        this.action = code;
    }

    @Override
    public void onClick(View view) {
        if (action == 0) {
            owner.showBadgeTutorial();
        } else if (action == 1) {
            owner.showEcoTutorial();
        } else if (action == 2) {
            owner.showSafeTutorial();
        }
    }
}
