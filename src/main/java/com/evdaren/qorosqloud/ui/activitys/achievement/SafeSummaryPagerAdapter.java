/*
 * Supplies the three MonthlyDetailFragment pages of ActivitySafeSummaryDetail and builds each one
 * on demand from the activity's current summaryData and counters. It keeps its own reference to
 * the FragmentManager so that SafeSummaryDataCallback can reach the created fragments and update
 * them when data arrives later.
 */
package com.evdaren.qorosqloud.ui.activitys.achievement;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evdaren.qorosqloud.ui.achievement2.MonthlyDetailFragment;

class SafeSummaryPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	final ActivitySafeSummaryDetail detail;
	private FragmentManager fragmentManager;
	
    public SafeSummaryPagerAdapter(ActivitySafeSummaryDetail det,
    		FragmentManager fm) {
        super(fm);
        detail = det;
        fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
    	// The position becomes the page's category. Positions 0, 1 and 2 pass nightCount,
    	// tiredCount and rushtimeCount to setYear, and every page gets totalDrive through
    	// setMonth. summaryData is whatever the activity holds at this moment; later replies reach
    	// the page through SafeSummaryDataCallback.
    	MonthlyDetailFragment fragment = (MonthlyDetailFragment)Fragment.instantiate(detail, MonthlyDetailFragment.class.getName());
    	fragment.setCategory(position);
    	fragment.setSummary(detail.summaryData);
    	if(position==0){
    		fragment.setYear(detail.nightCount);
    	}
    	else if(position==1){
    		fragment.setYear(detail.tiredCount);
    	}
    	else if(position==2){
    		fragment.setYear(detail.rushtimeCount);
    	}
    	fragment.setMonth(detail.totalDrive);
        return fragment;
    }

    @Override
    public int getCount() {
        // Fixed at three, matching the three branches in getItem.
        return 3;
    }
    
    public FragmentManager getFragmentManager(){
    	return fragmentManager;
    }

}
