/*
 * Supplies one ScoreDetailFragment per entry of validIndexes, each given the safety score that
 * entry points to under the key SafeScore. The page count tracks validIndexes.
 */
package com.evdaren.qorosqloud.ui.activitys.achievement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evdaren.qorosqloud.ui.achievement2.ScoreDetailFragment;

class SafePointPagerAdapter extends FragmentPagerAdapter{
	final ActivitySafePointDetail activity;
	private FragmentManager fragmentManager;
	public SafePointPagerAdapter(ActivitySafePointDetail activity, FragmentManager fm) {
		super(fm);
		this.activity			= activity;
		this.fragmentManager		= fm;
	}
	@Override
	public Fragment getItem(int position) {
		Bundle args = new Bundle();
		// The page number indexes validIndexes, not safeScores, so with validIndexes [1, 4], page
		// 1 shows safeScores.get(4).
		int index		= activity.validIndexes.get(position);
		args.putDouble("SafeScore", activity.safeScores.get(index).getValue());
		return Fragment.instantiate(activity, ScoreDetailFragment.class.getName(), args);
	}

	@Override
	public int getCount() {
		return activity.validIndexes.size();
	}
}
