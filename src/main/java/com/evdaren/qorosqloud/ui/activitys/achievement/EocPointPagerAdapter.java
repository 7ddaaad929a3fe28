package com.evdaren.qorosqloud.ui.activitys.achievement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evdaren.qorosqloud.ui.achievement2.ScoreDetailFragment;

/**
 * The page count is selectedIndexes.size(), and each page reads its score through selectedIndexes.
 */
class EocPointPagerAdapter extends FragmentPagerAdapter{
	final ActivityEocPointDetail activity;
	private FragmentManager fragmentManager;
	public EocPointPagerAdapter(ActivityEocPointDetail activity, FragmentManager fm) {
		super(fm);
		this.activity			= activity;
		this.fragmentManager		= fm;
	}
	@Override
	public Fragment getItem(int position) {
		Bundle args = new Bundle();
		// Position indexes selectedIndexes, not ecoScores: with [2, 5], page 1 shows
		// ecoScores.get(5).
		int index		= activity.selectedIndexes.get(position);
		args.putDouble("EcoScore", activity.ecoScores.get(index).getValue());
		return Fragment.instantiate(activity, ScoreDetailFragment.class.getName(), args);
	}

	@Override
	public int getCount() {
		return activity.selectedIndexes.size();
	}
}
