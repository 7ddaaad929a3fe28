/*
 * Backs the appointment screen's pager with two fixed fragments: a regular-service page at index 0
 * and an acute-issue page at index 1. getItem copies the activity's current dealer name and
 * selectedServiceName into the requested fragment before returning it. getFragments exposes the
 * same array, so listeners and callbacks can push values into the pages directly.
 */
package com.evdaren.qorosqloud.ui.activitys.myCar;

import android.support.v4.app.Fragment;

import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.ui.maintenance.issue.AcuteIssueFragment;
import com.evdaren.qorosqloud.ui.maintenance.issue.DealerBaseFragment;
import com.evdaren.qorosqloud.ui.maintenance.issue.RegularServiceFragment;

class AppointmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final ActivityNewAppointment activity;
    /**
     * Always length 2; positions 0 and 1 are the indices the tab listeners pass to setCurrentItem.
     */
    private DealerBaseFragment[] fragments;

    public AppointmentPagerAdapter(ActivityNewAppointment activity, android.support.v4.app.FragmentManager fm) {
        super(fm);
        // Created once, so the remark and dealer name set through getFragments() land on the same
        // instances getItem(position) returns.
        this.fragments = new DealerBaseFragment[]{new RegularServiceFragment(), new AcuteIssueFragment()};
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.fragments.length;
    }

    @Override
    public Fragment getItem(int position) {
        // The dealer name is set only once the activity holds a dealer; until then the fragment
        // keeps whatever name it had. NetUtils.isChineseLocale() decides between the Chinese and
        // English name.
        if (this.activity.dealer != null) {
            this.fragments[position].setDearlerName(NetUtils.isChineseLocale() ? this.activity.dealer.getName() : this.activity.dealer.getNameEn());
        }
        // The remark is passed as it stands, even while selectedServiceName is still null.
        this.fragments[position].setRemark(this.activity.selectedServiceName);
        return this.fragments[position];
    }

    public DealerBaseFragment[] getFragments() {
        return this.fragments;
    }
}
