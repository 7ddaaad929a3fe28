/*
 * Handles a tap on the third main-page tab. It records a survey visit, and if the shield view is
 * not already selected it selects only that view and clears the image file. It shows or hides the
 * car view according to pageModeFlag. It then replaces vp_main with the tab-2 fragment, reused by
 * tag or created and bound. The animation direction depends on the previous tab.
 */
package com.evdaren.qorosqloud.ui.views.mainpage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.SurveyManager;

class ThirdTabClickListener implements View.OnClickListener {
    final MainCoverView coverView;

    ThirdTabClickListener(MainCoverView coverView) {
        this.coverView=coverView;
    }
    @Override
    public void onClick(View v) {
        SurveyManager.onLocationVisited(coverView.getContext(), "HOS");

        if (!coverView. shieldView.isSelected()) {
            coverView. imageFile = null;
            // This must be read before the selections below are changed, or it would report tab 2.
            int oldIndex = coverView.getSelectedTabIndex();
            coverView. leafView.setSelected(false);
            coverView. badgeView.setSelected(false);
            coverView. shieldView.setSelected(true);
            coverView. speedView.setSelected(false);
            // Unlike the other tabs, this one hides the car view unless pageModeFlag is set.
            if (coverView. pageModeFlag) {
                if (coverView. carView.getVisibility() == View.INVISIBLE) {
                    coverView. carView.setVisibility(View.VISIBLE);
                }
            } else {
                coverView. carView.setVisibility(View.INVISIBLE);
            }
            FragmentTransaction transaction = coverView.fragmentManager.beginTransaction();
            Fragment target = coverView.fragmentManager.findFragmentByTag(coverView.fragmentTags [2]);
            // A fragment found by tag is reused without calling bindFragmentData again.
            if (target == null) {
                target = coverView. createTabFragment(2);
                coverView. bindFragmentData(target);
            }

            // Coming from tab 3, the fragment enters from the left. From tab 0 or 1 it enters from
            // the right, so oldIndex 1 gives anim_right_in.
            if (oldIndex != 3)
                transaction.setCustomAnimations(R.anim.anim_right_in, R.anim.anim_left_out, R.anim.anim_left_in, R.anim.anim_right_out);
            else
                transaction.setCustomAnimations(R.anim.anim_left_in, R.anim.anim_right_out, R.anim.anim_right_in, R.anim.anim_left_out);
            transaction.replace(R.id.vp_main, target, coverView.fragmentTags [2]);
            transaction.commit();
            coverView.currentFragment = target;
        }
    }
}
