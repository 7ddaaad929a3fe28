/*
 * Handles a tap on the second main-page tab. It records a survey visit, and if the badge view is
 * not yet selected, it selects only that view, clears the image file, and shows the car view if
 * hidden. It then swaps in the tab-1 fragment, either found by tag or created and bound. The slide
 * direction depends on which tab was selected before.
 */
package com.evdaren.qorosqloud.ui.views.mainpage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.SurveyManager;

class SecondTabClickListener implements View.OnClickListener {
    final MainCoverView coverView;

    SecondTabClickListener(MainCoverView coverView) {
        this.coverView=coverView;
    }
    @Override
    public void onClick(View v) {
        SurveyManager.onLocationVisited(coverView.getContext(), "HOB");
        if (!coverView.badgeView.isSelected()) {
            coverView. imageFile = null;
            // This is read before the selection flags below change, so it reflects the previous
            // tab.
            int oldIndex = coverView.getSelectedTabIndex();
            coverView. leafView.setSelected(false);
            coverView. badgeView.setSelected(true);
            coverView. shieldView.setSelected(false);
            coverView. speedView.setSelected(false);
            if (coverView. carView.getVisibility() == View.INVISIBLE) {
                coverView. carView.setVisibility(View.VISIBLE);
            }
            FragmentTransaction transaction = coverView. fragmentManager.beginTransaction();
            Fragment target = coverView.fragmentManager.findFragmentByTag(coverView. fragmentTags[1]);
            // bindFragmentData is applied only to a fragment created here.
            if (target == null) {
                target = coverView. createTabFragment(1);
                coverView. bindFragmentData(target);
            }
            // Coming from tab 0 (oldIndex 0), the new fragment enters from the right. From any
            // other index it enters from the left, so oldIndex 3 uses anim_left_in.
            if (oldIndex != 0)
                transaction.setCustomAnimations(R.anim.anim_left_in, R.anim.anim_right_out, R.anim.anim_right_in, R.anim.anim_left_out);
            else
                transaction.setCustomAnimations(R.anim.anim_right_in, R.anim.anim_left_out, R.anim.anim_left_in, R.anim.anim_right_out);
            transaction.replace(R.id.vp_main, target, coverView. fragmentTags[1]);
            transaction.commit();
            // This is set right after an asynchronous commit, so the fragment may not be attached
            // yet.
            coverView.currentFragment = target;
        }
    }
}
