/*
 * Handles a tap on the fourth main-page tab. Each tap records a survey visit. If the speed view is
 * not already selected, it clears the cover's image file, selects only the speed view, and
 * restores the car view if it was invisible. It then replaces vp_main with the tab-3 fragment,
 * reusing one found by tag or creating and binding a new one.
 */
package com.evdaren.qorosqloud.ui.views.mainpage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.SurveyManager;

class FourthTabClickListener implements View.OnClickListener {
    final MainCoverView coverView;

    FourthTabClickListener(MainCoverView coverView) {
        this.coverView=coverView;
    }
    @Override
    public void onClick(View v) {
        SurveyManager.onLocationVisited(coverView.getContext(), "HOK");

        // A repeated tap on the selected tab only records the survey visit.
        if (!coverView. speedView.isSelected()) {
            coverView.imageFile = null;
            coverView. leafView.setSelected(false);
            coverView. badgeView.setSelected(false);
            coverView. shieldView.setSelected(false);
            coverView. speedView.setSelected(true);
            if (coverView. carView.getVisibility() == View.INVISIBLE) {
                coverView. carView.setVisibility(View.VISIBLE);
            }
            FragmentTransaction transaction = coverView. fragmentManager.beginTransaction();
            Fragment target = coverView.fragmentManager.findFragmentByTag(coverView. fragmentTags[3]);
            // Only a freshly created fragment gets bindFragmentData; a reused one is not rebound.
            if (target == null) {
                target = coverView. createTabFragment(3);
                coverView. bindFragmentData(target);
            }
            // This tab always slides in from the right, the mirror of the first tab.
            transaction.setCustomAnimations(R.anim.anim_right_in, R.anim.anim_left_out, R.anim.anim_left_in, R.anim.anim_right_out);
            transaction.replace(R.id.vp_main, target, coverView. fragmentTags[3]);
            transaction.commit();
            // The transaction is committed asynchronously, so the fragment may not be attached yet
            // when this field changes.
            coverView.currentFragment = target;
        }
    }
}
