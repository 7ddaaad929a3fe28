/*
 * Handles a tap on the first main-page tab. Each tap records a survey visit. If the tab is not
 * already selected, it clears the cover's image file and marks only the leaf view selected. It
 * also makes the car view visible if it was hidden, then swaps the tab-0 fragment into vp_main.
 * That fragment is reused if found by tag, otherwise created and bound.
 */
package com.evdaren.qorosqloud.ui.views.mainpage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.SurveyManager;

class FirstTabClickListener implements View.OnClickListener {
	final MainCoverView coverView;

	FirstTabClickListener(MainCoverView coverView) {
		this.coverView=coverView;
	}
	@Override
	public void onClick(View v)
	{
		SurveyManager.onLocationVisited(coverView.getContext(), "HOE");

		// Tapping the tab that is already selected does nothing beyond the survey call.
		if (!coverView. leafView.isSelected()) {
			coverView. imageFile = null;
			coverView.leafView.setSelected(true);
			coverView. badgeView.setSelected(false);
			coverView. shieldView.setSelected(false);
			coverView. speedView.setSelected(false);
			if (coverView. carView.getVisibility() == View.INVISIBLE) {
				coverView. carView.setVisibility(View.VISIBLE);
			}
			FragmentTransaction transaction = coverView.fragmentManager.beginTransaction();
			Fragment target = coverView. fragmentManager.findFragmentByTag(coverView.fragmentTags [0]);
			// bindFragmentData runs only for a newly created fragment. A fragment found by tag
			// keeps the data it already has.
			if (target == null) {
				target = coverView.createTabFragment(0);
				coverView. bindFragmentData(target);
			}
			// This tab always enters from the left, with the mirrored pair used for back
			// navigation.
			transaction.setCustomAnimations(R.anim.anim_left_in, R.anim.anim_right_out, R.anim.anim_right_in, R.anim.anim_left_out);
			transaction.replace(R.id.vp_main, target, coverView.fragmentTags [0]);
			transaction.commit();
			// commit is asynchronous, so currentFragment can point to a fragment that is not yet
			// attached.
			coverView.currentFragment = target;
		}
	}
}
