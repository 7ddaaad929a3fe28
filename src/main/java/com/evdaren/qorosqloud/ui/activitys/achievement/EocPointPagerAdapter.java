package com.evdaren.qorosqloud.ui.activitys.achievement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.n;
import android.support.v4.app.u;

import com.evdaren.qorosqloud.ui.achievement2.ScoreDetailFragment;

/**
 * The page count is selectedIndexes.size(), and each page reads its score through selectedIndexes.
 */
class EocPointPagerAdapter extends u{
	final ActivityEocPointDetail activity;
	private n fragmentManager;
	public EocPointPagerAdapter(ActivityEocPointDetail activity, n fm) {
		super(fm);
		this.activity			= activity;
		this.fragmentManager		= fm;
	}
	@Override
	public Fragment a(int position) {
		Bundle args = new Bundle();
		// Position indexes selectedIndexes, not ecoScores: with [2, 5], page 1 shows
		// ecoScores.get(5).
		int index		= activity.selectedIndexes.get(position);
		args.putDouble("EcoScore", activity.ecoScores.get(index).getValue());
		return Fragment.instantiate(activity, ScoreDetailFragment.class.getName(), args);
	}

	@Override
	public int b() {
		return activity.selectedIndexes.size();
	}
}
