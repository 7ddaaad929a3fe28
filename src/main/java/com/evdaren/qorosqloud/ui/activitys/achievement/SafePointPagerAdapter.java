package com.evdaren.qorosqloud.ui.activitys.achievement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.n;
import android.support.v4.app.u;

import com.evdaren.qorosqloud.ui.achievement2.ScoreDetailFragment;

/**
 * The page count is validIndexes.size(), and each page reads its score through validIndexes.
 */
class SafePointPagerAdapter extends u{
	final ActivitySafePointDetail activity;
	private n fragmentManager;
	public SafePointPagerAdapter(ActivitySafePointDetail activity, n fm) {
		super(fm);
		this.activity			= activity;
		this.fragmentManager		= fm;
	}
	@Override
	public Fragment a(int position) {
		Bundle args = new Bundle();
		// Position indexes validIndexes, not safeScores: with [2, 5], page 1 shows
		// safeScores.get(5).
		int index		= activity.validIndexes.get(position);
		args.putDouble("SafeScore", activity.safeScores.get(index).getValue());
		return Fragment.instantiate(activity, ScoreDetailFragment.class.getName(), args);
	}

	@Override
	public int b() {
		return activity.validIndexes.size();
	}
}
